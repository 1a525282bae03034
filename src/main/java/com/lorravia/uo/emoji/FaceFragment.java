/*
 * Builds the panel entirely in code: a vertical layout holding a grid of every emoji's character
 * that takes the spare height, and a delete key at the end. The listener comes from the host in
 * onAttach and is dropped in onDetach; each tap first checks it, so a panel whose host implements
 * no listener, or that is detached, ignores taps. The grid adapter and the tap handler share one
 * list, so a grid position is the emoji's index in it.
 */
package com.lorravia.uo.emoji;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Emoji panel shown below a comment box: a grid of every {@link Emoji} and a delete key. The
 * host activity implements {@link OnEmojiClickListener} and inserts the tapped emoji's code or
 * deletes backwards.
 */
public class FaceFragment extends Fragment {

    /** Implemented by the host activity. */
    public interface OnEmojiClickListener {
        /** An emoji was tapped; insert {@link Emoji#getContent()} at the cursor. */
        void onEmojiClick(Emoji emoji);

        /** The delete key was tapped. */
        void onEmojiDelete();
    }

    /**
     * With the 50 emoji this gives eight rows, the last holding one cell.
     */
    private static final int COLUMNS = 7;

    private OnEmojiClickListener listener;

    public static FaceFragment newInstance() {
        return new FaceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is tried before a parent fragment, so when both implement the listener the
        // activity wins; when neither does, listener stays null.
        if (context instanceof OnEmojiClickListener) {
            listener = (OnEmojiClickListener) context;
        } else if (getParentFragment() instanceof OnEmojiClickListener) {
            listener = (OnEmojiClickListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached panel no longer calls into its old host.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));

        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        // Splits the grid's width equally among the seven columns.
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setVerticalSpacing(dp(context, 4));
        // A transparent selector hides the default highlight behind a tapped cell.
        grid.setSelector(android.R.color.transparent);
        // The same list backs the adapter, so the tapped position maps straight to its emoji.
        final List<Emoji> emojis = Emoji.getAll();
        grid.setAdapter(new EmojiAdapter(emojis));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onEmojiClick(emojis.get(position));
                }
            }
        });
        // Zero height with weight 1 lets the grid take whatever height is left after the delete
        // key and scroll inside it.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setGravity(Gravity.CENTER);
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        delete.setTextColor(Color.parseColor("#666666"));
        int padding = dp(context, 10);
        // Sides get twice the vertical padding: 20dp left and right, 10dp top and bottom.
        delete.setPadding(padding * 2, padding, padding * 2, padding);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiDelete();
                }
            }
        });
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // END puts the key at the right edge in a left-to-right layout.
        deleteParams.gravity = Gravity.END;
        root.addView(delete, deleteParams);
        return root;
    }

    private static int dp(Context context, float value) {
        // applyDimension gives pixels as a float and the cast truncates: 4dp at a density of 2.625
        // is 10.5, giving 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** One cell per emoji, drawn from its Unicode character. */
    private static class EmojiAdapter extends BaseAdapter {
        /**
         * The adapter is static and cannot reach the fragment, so it gets the list passed in.
         */
        private final List<Emoji> emojis;

        EmojiAdapter(List<Emoji> emojis) {
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Emoji getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; no emoji has an id of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The grid only hands back cells this method made, so the cast holds; a reused cell
            // keeps its gravity, size and padding and only needs new text.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                int padding = dp(parent.getContext(), 6);
                cell.setPadding(0, padding, 0, padding);
            }
            Emoji emoji = emojis.get(position);
            cell.setText(emoji.getUnicode());
            // The bracket code becomes the content description, so an accessibility reader gets
            // the code rather than the drawn character.
            cell.setContentDescription(emoji.getContent());
            return cell;
        }
    }
}
