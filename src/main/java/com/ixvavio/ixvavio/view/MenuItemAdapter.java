/*
 * Supplies the cells of a grid menu, where each position maps to an IconData holding drawable,
 * text and name resource ids, and zero means none. getView inflates or reuses a cell through a
 * ViewHolder tag, collapses placeholder entries whose drawable is zero, and sizes every cell as a
 * square from the parent's current size. The menu array is chosen once at construction from the
 * device language.
 */
package com.ixvavio.ixvavio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.model.Define;

public class MenuItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private static class ViewHolder{
        ImageView iconImage;
        TextView iconText;
        String iconName;
    }
    /**
     * The menus field initializer has already run before this body, so the branch below replaces
     * the Japanese ordering rather than building a second list.
     */
    public MenuItemAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        // 日本語以外の場合、メニューの順番と内容を変える
        if(!Define.isLanguageSettingJapanese()) {
            // Twelve entries like the default, but with four zero placeholders instead of three,
            // since there is no news entry.
            menus = new IconData[] {
                    new IconData(R.drawable.top_btn_info, 0, R.string.menu_official_site),
                    new IconData(R.drawable.top_btn_map, 0, R.string.menu_map),
                    new IconData(R.drawable.top_btn_entry, 0, R.string.menu_entry),
                    new IconData(R.drawable.top_btn_instagram, 0, R.string.menu_instagram),
                    new IconData(R.drawable.top_btn_youtube, 0, R.string.menu_youtube),
                    new IconData(0, 0, 0),
                    new IconData(R.drawable.top_btn_runningevent, 0, R.string.menu_season_trial),
                    new IconData(R.drawable.top_btn_facebook, 0, R.string.menu_facebook),
                    new IconData(R.drawable.top_btn_twitter, 0, R.string.menu_twitter),
                    new IconData(0, 0, 0),
                    new IconData(0, 0, 0),
                    new IconData(0, 0, 0)
            };
        }
    }

    /**
     * Resource ids for one cell; zero in any field means that part is hidden or left empty.
     */
    public class IconData{
        int menuDrawable;
        int menuText;
        public int menuName;

        IconData(int drawable, int text, int name){
            menuDrawable = drawable;
            menuText = text;
            menuName = name;
        }
    }
    // It depends whether the language setting of the terminal is Japanese.
    public IconData[] menus = {
            new IconData(R.drawable.top_btn_info,0 , R.string.menu_official_site),
            new IconData(R.drawable.top_btn_map,0 , R.string.menu_map),
            new IconData(R.drawable.top_btn_entry,0 , R.string.menu_entry),
            new IconData(R.drawable.top_btn_twitter,0 , R.string.menu_twitter),
            new IconData(R.drawable.top_btn_instagram,0 , R.string.menu_instagram),
            new IconData(R.drawable.top_btn_youtube,0 , R.string.menu_youtube),
            new IconData(R.drawable.top_btn_news,0 , R.string.menu_news),
            new IconData(R.drawable.top_btn_runningevent,0 , R.string.menu_season_trial),
            new IconData(R.drawable.top_btn_facebook,0 , R.string.menu_facebook),
            new IconData(0,0 , 0),
            new IconData(0,0 , 0),
            new IconData(0,0 , 0)
    };


    @Override
    public int getCount() {
        // Placeholder entries are counted too, so hidden cells still take positions.
        return menus.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh cell is inflated and its child views cached on the tag; a recycled cell reuses
        // that cached holder.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.layout_menu_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
            viewHolder.iconText = (TextView) convertView.findViewById(R.id.iconText);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // A zero drawable marks a placeholder, so the whole cell is collapsed with GONE.
        if(menus[position].menuDrawable == 0){
            viewHolder.iconImage.setVisibility(View.INVISIBLE);
            convertView.setVisibility(View.GONE);
        }else{
            // A recycled placeholder cell is shown again.
            convertView.setVisibility(View.VISIBLE);
            viewHolder.iconImage.setVisibility(View.VISIBLE);
            viewHolder.iconImage.setImageResource(menus[position].menuDrawable);
        }
        if(menus[position].menuText == 0){
            viewHolder.iconText.setVisibility(View.GONE);
        }else{
            viewHolder.iconText.setVisibility(View.VISIBLE);
            viewHolder.iconText.setText(mContext.getString(menus[position].menuText));
        }
        // The resolved name is kept on the holder, which stays reachable through the cell's tag.
        if(menus[position].menuName == 0){
            viewHolder.iconName = "";
        }else{
            viewHolder.iconName = mContext.getString(menus[position].menuName);
        }
        //特集領域の大きさを取得(横3分割、縦2分割)
        float iconSizeW = (float)parent.getWidth()/(float)Math.ceil(menus.length/6)/3f;
        // The width splits the parent into Math.ceil(length / 6) groups of three columns; with
        // twelve entries the integer division gives 2, so a 900 px wide parent gives 900 / 2 / 3 =
        // 150, and a 400 px tall parent gives 200 here.
        float iconSizeH = (float)parent.getHeight()*0.5f;
        int iconSize = Math.round(iconSizeW);
        // The smaller size wins so the square fits both limits; in the example above the cell is
        // 150 px.
        if( iconSizeH <= iconSizeW){
            iconSize = Math.round(iconSizeH);
        }
        // Replaces earlier layout params, so recycled cells are resized for the current parent on
        // every bind.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(iconSize,iconSize));


        return convertView;
    }
}
