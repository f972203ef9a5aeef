/*
 * Single entry point for switching the active screen by scene-type integer.
 */
package jp.co.selnovex.satbox.scene;

public interface SceneController {
	public void changeScene(int eSceneType);
}
