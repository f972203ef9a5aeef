/*
 * Supplies list rows for ranking entries, each showing the rank, name and score of one Ranking.
 * Rows are inflated once per position and cached in an array sized to the item list when the
 * adapter is built. Later getView calls return that same View and ignore convertView.
 */
package jp.co.selnovex.satbox.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.selnovex.satbox.spacesoldier.R;

public class HighScoreAdapter extends ArrayAdapter<Ranking> {

	private LayoutInflater mInflater;
	private View [] mView;

	static class ViewHolder {
    	TextView mRank;
    	TextView mName;
    	TextView mScore;
	}

	public HighScoreAdapter(Context context, int textViewResourceId, ArrayList<Ranking> items) {
		super(context, textViewResourceId, items);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// There is one slot per item at construction, and the array does not grow if items are
		// added later.
		mView = new View[items.size()];
		for(int i=0;i<mView.length;i++){
			mView[i] = null;
		}
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// A row is built only on its first request, and its text is not refreshed afterwards.
		if(mView[position] == null){
			Ranking item = this.getItem(position);
			mView[position] = getView(item);
		}
		return mView[position];
    }

    // リストの行ビューを作る
    private View getView(Ranking item) {
		View view = mInflater.inflate(R.layout.list, null);
		ViewHolder holder = new ViewHolder();

        holder.mRank  = (TextView)view.findViewById(R.id.ranking);
        holder.mName  = (TextView)view.findViewById(R.id.name);
        holder.mScore = (TextView)view.findViewById(R.id.score);
        view.setTag(holder);

        holder.mRank.setText(String.valueOf(item.getRank()));
        holder.mName.setText(item.getName());
        // The long score becomes text through string concatenation.
        holder.mScore.setText(""+item.getHighScore());

		return view;
    }
}
