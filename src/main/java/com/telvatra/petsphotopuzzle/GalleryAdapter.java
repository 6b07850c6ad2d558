/*
 * Shows a list of 25 rows, each holding four picture tiles and a strip of three star icons under
 * each tile. The constructor sizes rows from the screen width and starts a background task that
 * fills the four drawable-id arrays. When that task finishes, the task asks the list to redraw.
 * getView binds each row from those arrays and from the shared stars array, which holds four
 * entries per row. Taps on a tile are passed to the MyListItemClickListener given to the
 * constructor, with the tile's column and row.
 */
package com.telvatra.petsphotopuzzle;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class GalleryAdapter extends BaseAdapter {

    /**
     * Star counts for all tiles, four per row: the tile in row r and column c (1 to 4) reads index
     * 4r + c - 1. Values 0 to 3 light that many stars. The array must hold at least 100 entries,
     * because getView reads up to index 4 * 24 + 3 = 99.
     */
    private int[] stars;
    /**
     * Drawable ids for column 1, indexed by row. mImageIds2 to mImageIds4 serve columns 2 to 4.
     * Every entry stays 0 until the background task fills it.
     */
    public int[] mImageIds = new int[25];
    public int[] mImageIds2 = new int[25];
    public int[] mImageIds3 = new int[25];
    public int[] mImageIds4 = new int[25];
    /**
     * Static, so every new adapter overwrites the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;

    RelativeLayout.LayoutParams rowParams;
    LinearLayout.LayoutParams starParams;

    private int screen_width = 0;
    int rowHeight = 0;
    /**
     * Scratch field overwritten on every getView call. It only holds the holder of the row being
     * bound at that moment.
     */
    ProfileHolder profileHolder = null;
    MyListItemClickListener itemclik = null;
    private Display display;

    public GalleryAdapter(Activity activity,
            MyListItemClickListener clicker, int[] stars) {

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        display = activity.getWindowManager().getDefaultDisplay();
        screen_width = display.getWidth();

        // A quarter of the width, so four tiles fill one row; a 1080-pixel-wide screen gives
        // 270-pixel rows.
        rowHeight = screen_width / 4;

        rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight);
        // Star strips are a quarter of the row height with a sixteenth as top margin; for a
        // 270-pixel row that is 67 and 16 pixels after integer division.
        starParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (rowHeight / 4));

        starParams.topMargin = (rowHeight / 16);

        itemclik = clicker;
        this.stars = stars;

         // The constructor returns before the ids are set, so rows bound before the task finishes
         // use resource id 0 until the redraw in onPostExecute.
         new backgroundexecuter().execute("");

    }

    /**
     * Only swaps the reference, so the caller has to call notifyDataSetChanged to show the new
     * counts. The new array needs the same 100-entry size as the constructor's.
     */
    public void SetData(int[] stars) {
        this.stars = stars;
    }

    /**
     * Returns the length of mImageIds, which is 25 as declared. The row count does not depend on
     * whether the background task has finished.
     */
    public int getCount() {
        try {
            return mImageIds.length;
        } catch (Exception | Error e) {
            return 0;
        }

    }

    /**
     * There is no separate model object: the item is the boxed position itself.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int index, View convertView, ViewGroup parent) {
        // Layout params and view lookups happen only when a row is first inflated. A recycled view
        // keeps its params and carries its holder in the tag.
        if (convertView == null) {

            profileHolder = new ProfileHolder();

            convertView = inflater.inflate(R.layout.levellistitem, null);

            profileHolder.photolayout = (LinearLayout) convertView
                    .findViewById(R.id.levelitemlayout);
            profileHolder.photolayout.setLayoutParams(rowParams);

            profileHolder.starlayout = (LinearLayout) convertView
                    .findViewById(R.id.starlayout);
            profileHolder.starlayout.setLayoutParams(starParams);

            profileHolder.starlayout2 = (LinearLayout) convertView
                    .findViewById(R.id.starlayout2);
            profileHolder.starlayout2.setLayoutParams(starParams);

            profileHolder.starlayout3 = (LinearLayout) convertView
                    .findViewById(R.id.starlayout3);
            profileHolder.starlayout3.setLayoutParams(starParams);

            profileHolder.starlayout4 = (LinearLayout) convertView
                    .findViewById(R.id.starlayout4);
            profileHolder.starlayout4.setLayoutParams(starParams);

            profileHolder.sublayout = (LinearLayout) convertView
                    .findViewById(R.id.layout1);

            profileHolder.sublayout2 = (LinearLayout) convertView
                    .findViewById(R.id.layout2);

            profileHolder.sublayout3 = (LinearLayout) convertView
                    .findViewById(R.id.layout3);

            profileHolder.sublayout4 = (LinearLayout) convertView
                    .findViewById(R.id.layout4);

            profileHolder.star_1_1 = (ImageView) convertView
                    .findViewById(R.id.star_1_1);
            profileHolder.star_1_2 = (ImageView) convertView
                    .findViewById(R.id.star_1_2);
            profileHolder.star_1_3 = (ImageView) convertView
                    .findViewById(R.id.star_1_3);

            profileHolder.star_2_1 = (ImageView) convertView
                    .findViewById(R.id.star_2_1);
            profileHolder.star_2_2 = (ImageView) convertView
                    .findViewById(R.id.star_2_2);
            profileHolder.star_2_3 = (ImageView) convertView
                    .findViewById(R.id.star_2_3);

            profileHolder.star_3_1 = (ImageView) convertView
                    .findViewById(R.id.star_3_1);
            profileHolder.star_3_2 = (ImageView) convertView
                    .findViewById(R.id.star_3_2);
            profileHolder.star_3_3 = (ImageView) convertView
                    .findViewById(R.id.star_3_3);

            profileHolder.star_4_1 = (ImageView) convertView
                    .findViewById(R.id.star_4_1);
            profileHolder.star_4_2 = (ImageView) convertView
                    .findViewById(R.id.star_4_2);
            profileHolder.star_4_3 = (ImageView) convertView
                    .findViewById(R.id.star_4_3);

            convertView.setTag(profileHolder);
        } else {
            profileHolder = (ProfileHolder) convertView.getTag();
        }

        // The row index selects the same slot in all four arrays, giving the four tiles of that
        // row.
        profileHolder.sublayout.setBackgroundResource(mImageIds[index]);
        profileHolder.sublayout2.setBackgroundResource(mImageIds2[index]);
        profileHolder.sublayout3.setBackgroundResource(mImageIds3[index]);
        profileHolder.sublayout4.setBackgroundResource(mImageIds4[index]);

        // Listeners are rebuilt on every bind, so a recycled row reports its current row number,
        // not the one it was first inflated for.
        profileHolder.sublayout.setOnClickListener(tileClickListener(1, index));
        profileHolder.sublayout2.setOnClickListener(tileClickListener(2, index));
        profileHolder.sublayout3.setOnClickListener(tileClickListener(3, index));
        profileHolder.sublayout4.setOnClickListener(tileClickListener(4, index));

        
        // Each of the four blocks turns the count n into n selected stars followed by normal ones;
        // for example 2 gives selected, selected, normal. A value outside 0 to 3 matches no branch
        // and leaves the three images as they were.
        if (stars[(index * 4)] == 0) {
            profileHolder.star_1_1
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_1_2
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_1_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[(index * 4)] == 1) {
            profileHolder.star_1_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_1_2
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_1_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[(index * 4)] == 2) {
            profileHolder.star_1_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_1_2
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_1_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[(index * 4)] == 3) {
            profileHolder.star_1_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_1_2
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_1_3
                    .setImageResource(R.drawable.star_selected);
        }
        // The base offset of this row's four star counts; row 2 gives 8, so stars[8] to stars[11]
        // cover the tiles that show levels 9 to 12.
        int position = (index * 4);
        if (stars[position + 1] == 0) {
            profileHolder.star_2_1
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_2_2
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_2_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[position + 1] == 1) {
            profileHolder.star_2_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_2_2
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_2_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[position + 1] == 2) {
            profileHolder.star_2_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_2_2
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_2_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[position + 1] == 3) {
            profileHolder.star_2_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_2_2
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_2_3
                    .setImageResource(R.drawable.star_selected);
        }
        if (stars[position + 2] == 0) {
            profileHolder.star_3_1
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_3_2
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_3_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[position + 2] == 1) {
            profileHolder.star_3_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_3_2
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_3_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[position + 2] == 2) {
            profileHolder.star_3_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_3_2
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_3_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[position + 2] == 3) {
            profileHolder.star_3_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_3_2
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_3_3
                    .setImageResource(R.drawable.star_selected);
        }
        if (stars[position + 3] == 0) {
            profileHolder.star_4_1
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_4_2
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_4_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[position + 3] == 1) {
            profileHolder.star_4_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_4_2
                    .setImageResource(R.drawable.star_normal);
            profileHolder.star_4_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[position + 3] == 2) {
            profileHolder.star_4_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_4_2
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_4_3
                    .setImageResource(R.drawable.star_normal);
        } else if (stars[position + 3] == 3) {
            profileHolder.star_4_1
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_4_2
                    .setImageResource(R.drawable.star_selected);
            profileHolder.star_4_3
                    .setImageResource(R.drawable.star_selected);
        }
        // Logs the row's base star offset, not the row index, at error level.
        Log.e("position", "" + position);

        return convertView;
    }

    /**
     * The listener captures column (1 to 4) and row. That tile shows drawable level(4 * row + column).
     */
    private View.OnClickListener tileClickListener(final int column, final int row) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                itemclik.ListItemClicked(column, row);

            }
        };
    }

    /**
     * Caches the row's sub-views so that recycled rows skip findViewById. It is stored in the
     * row's tag.
     */
    class ProfileHolder {
        LinearLayout sublayout, sublayout2, sublayout3, sublayout4,
                photolayout, starlayout, starlayout2, starlayout3, starlayout4;
        ImageView star_1_1, star_1_2, star_1_3, star_2_1, star_2_2, star_2_3,
                star_3_1, star_3_2, star_3_3, star_4_1, star_4_2, star_4_3;
    }

    /**
     * Fills all four arrays on a worker thread, then triggers the redraw on the main thread. Entry
     * i of the column-k array holds drawable level(4i + k).
     */
    class backgroundexecuter extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            // For example, row 6 of column 1 gets level25, because 4 * 6 + 1 = 25.
            mImageIds[0] = R.drawable.level1;
            mImageIds[1] = R.drawable.level5;
            mImageIds[2] = R.drawable.level9;
            mImageIds[3] = R.drawable.level13;
            mImageIds[4] = R.drawable.level17;
            mImageIds[5] = R.drawable.level21;
            mImageIds[6] = R.drawable.level25;
            mImageIds[7] = R.drawable.level29;
            mImageIds[8] = R.drawable.level33;
            mImageIds[9] = R.drawable.level37;
            mImageIds[10] = R.drawable.level41;
            mImageIds[11] = R.drawable.level45;
            mImageIds[12] = R.drawable.level49;
            mImageIds[13] = R.drawable.level53;
            mImageIds[14] = R.drawable.level57;
            mImageIds[15] = R.drawable.level61;
            mImageIds[16] = R.drawable.level65;
            mImageIds[17] = R.drawable.level69;
            mImageIds[18] = R.drawable.level73;
            mImageIds[19] = R.drawable.level77;
            mImageIds[20] = R.drawable.level81;
            mImageIds[21] = R.drawable.level85;
            mImageIds[22] = R.drawable.level89;
            mImageIds[23] = R.drawable.level93;
            mImageIds[24] = R.drawable.level97;

            // Column 2: entry i is level(4i + 2), for example row 0 gets level2 and row 24 gets
            // level100 - 2 = level98.
            mImageIds2[0] = R.drawable.level2;
            mImageIds2[1] = R.drawable.level6;
            mImageIds2[2] = R.drawable.level10;
            mImageIds2[3] = R.drawable.level14;
            mImageIds2[4] = R.drawable.level18;
            mImageIds2[5] = R.drawable.level22;
            mImageIds2[6] = R.drawable.level26;
            mImageIds2[7] = R.drawable.level30;
            mImageIds2[8] = R.drawable.level34;
            mImageIds2[9] = R.drawable.level38;
            mImageIds2[10] = R.drawable.level42;
            mImageIds2[11] = R.drawable.level46;
            mImageIds2[12] = R.drawable.level50;
            mImageIds2[13] = R.drawable.level54;
            mImageIds2[14] = R.drawable.level58;
            mImageIds2[15] = R.drawable.level62;
            mImageIds2[16] = R.drawable.level66;
            mImageIds2[17] = R.drawable.level70;
            mImageIds2[18] = R.drawable.level74;
            mImageIds2[19] = R.drawable.level78;
            mImageIds2[20] = R.drawable.level82;
            mImageIds2[21] = R.drawable.level86;
            mImageIds2[22] = R.drawable.level90;
            mImageIds2[23] = R.drawable.level94;
            mImageIds2[24] = R.drawable.level98;

            mImageIds3[0] = R.drawable.level3;
            mImageIds3[1] = R.drawable.level7;
            mImageIds3[2] = R.drawable.level11;
            mImageIds3[3] = R.drawable.level15;
            mImageIds3[4] = R.drawable.level19;
            mImageIds3[5] = R.drawable.level23;
            mImageIds3[6] = R.drawable.level27;
            mImageIds3[7] = R.drawable.level31;
            mImageIds3[8] = R.drawable.level35;
            mImageIds3[9] = R.drawable.level39;
            mImageIds3[10] = R.drawable.level43;
            mImageIds3[11] = R.drawable.level47;
            mImageIds3[12] = R.drawable.level51;
            mImageIds3[13] = R.drawable.level55;
            mImageIds3[14] = R.drawable.level59;
            mImageIds3[15] = R.drawable.level63;
            mImageIds3[16] = R.drawable.level67;
            mImageIds3[17] = R.drawable.level71;
            mImageIds3[18] = R.drawable.level75;
            mImageIds3[19] = R.drawable.level79;
            mImageIds3[20] = R.drawable.level83;
            mImageIds3[21] = R.drawable.level87;
            mImageIds3[22] = R.drawable.level91;
            mImageIds3[23] = R.drawable.level95;
            mImageIds3[24] = R.drawable.level99;

            mImageIds4[0] = R.drawable.level4;
            mImageIds4[1] = R.drawable.level8;
            mImageIds4[2] = R.drawable.level12;
            mImageIds4[3] = R.drawable.level16;
            mImageIds4[4] = R.drawable.level20;
            mImageIds4[5] = R.drawable.level24;
            mImageIds4[6] = R.drawable.level28;
            mImageIds4[7] = R.drawable.level32;
            mImageIds4[8] = R.drawable.level36;
            mImageIds4[9] = R.drawable.level40;
            mImageIds4[10] = R.drawable.level44;
            mImageIds4[11] = R.drawable.level48;
            mImageIds4[12] = R.drawable.level52;
            mImageIds4[13] = R.drawable.level56;
            mImageIds4[14] = R.drawable.level60;
            mImageIds4[15] = R.drawable.level64;
            mImageIds4[16] = R.drawable.level68;
            mImageIds4[17] = R.drawable.level72;
            mImageIds4[18] = R.drawable.level76;
            mImageIds4[19] = R.drawable.level80;
            mImageIds4[20] = R.drawable.level84;
            mImageIds4[21] = R.drawable.level88;
            mImageIds4[22] = R.drawable.level92;
            mImageIds4[23] = R.drawable.level96;
            mImageIds4[24] = R.drawable.level100;

            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
           
            // Rebinds the visible rows now that every array entry holds a real drawable id.
            GalleryAdapter.this.notifyDataSetChanged();
        }
    }
}
