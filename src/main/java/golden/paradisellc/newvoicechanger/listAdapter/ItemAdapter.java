/*
 * Binds a list of PlayClass records to rows, writing each record's name and time into two text
 * views and adding a play icon whose drawable marks one selected position. getView reuses recycled
 * rows through a PlayHolder kept in the row's tag, so view lookups run only when a row is first
 * inflated. setSelectedItem only stores the position, and each row shows the highlight on its next
 * getView. The context must be an Activity and the row layout's root must be a RelativeLayout,
 * because getView casts both.
 */
package golden.paradisellc.newvoicechanger.listAdapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import golden.paradisellc.newvoicechanger.R;

import java.util.ArrayList;
import java.util.Vector;

public class ItemAdapter extends ArrayAdapter<PlayClass> {

	protected Vector<Boolean> selectedStates = null; 

    private ImageView img; 
    /**
     * Defaults to 0, so the first row shows the pressed icon until setSelectedItem is called.
     */
    private int selectedItem; 
    
    Context context;
    int layoutResourceId;
    ArrayList<PlayClass> data = null;
    
    public ItemAdapter(Context context, int layoutResourceId,
    		ArrayList<PlayClass> data) {
        super(context, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        selectedStates = new Vector<Boolean>();
        clearSelectedState();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PlayHolder holder = null;
        
        // A null convertView means there is no recycled row, so one is inflated with attachToRoot
        // false (the list adds it itself) and its two text views are cached in a new holder.
        if(row == null)
        {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            
            holder = new PlayHolder();
            holder.playName = (TextView)row.findViewById(R.id.TextViewName);
            holder.timeName = (TextView)row.findViewById(R.id.TextViewTime);
            
            row.setTag(holder);
        }
        else
        {
            holder = (PlayHolder)row.getTag();
        }

        
        
        
        // The icon is chosen on each call, and the one that an earlier call added to this row is
        // removed first. Every row except selectedItem gets the plain play drawable.
        ((RelativeLayout)row).removeView(holder.icon);
        if( position == selectedItem ) { // проверяем, является ли текущий item выделенный
        	
        	img = new ImageView(context); // создаем ImageView
        	
        	img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.play_pressed)); // устанавливаем картинку на ImageView
        	
        	ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        	img.setLayoutParams(rp);
        	
        	((RelativeLayout)row).addView(img); // вставляем ImageView в наш item
        	
        } else {
        	
        	img = new ImageView(context); // создаем ImageView
        	
        	img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.play)); // устанавливаем картинку на ImageView
        	
        	ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        	img.setLayoutParams(rp);
        	((RelativeLayout)row).addView(img); // вставляем ImageView в наш item
        	
        }
        holder.icon = img;
        
        
        
        
            PlayClass listPlay = data.get(position);
            // A failure while setting the text is printed and the row is still returned; data.get
            // sits outside the try, so a bad position still throws.
            try {
            	holder.playName.setText(listPlay.nameFile);
            	holder.timeName.setText(listPlay.time);
            	// вставляем текущие данные в item 
            } catch (Exception e) {
            	e.printStackTrace();
            }

        return row;
    }
       
    static class PlayHolder
    {

        TextView playName;
        TextView timeName;
        ImageView icon;
    }
    
    /**
     * Does not redraw; visible rows keep their current icon until getView runs for them again.
     */
    public void setSelectedItem(int position) { // метод установки позиции текущего item
    	selectedItem = position;
    }
    
    private void clearSelectedState(){
        selectedStates.clear();
        // The loop runs to data.size() inclusive, so 3 items give 4 false entries.
        for (int i = 0; i <= data.size(); i++){
            selectedStates.add(new Boolean(false));
        }
    }
    
}
