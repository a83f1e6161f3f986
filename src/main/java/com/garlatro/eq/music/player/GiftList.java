/*
 * Shows five promoted entries, each title paired by index with a drawable, and opens an app or a
 * store page when one is tapped. Rows 0 to 3 map to a package name, which is launched if installed
 * and otherwise opened as its store details page; the last row opens a developer page. Both arrays
 * must stay the same length and order, since the adapter indexes them by row position.
 */
package com.garlatro.eq.music.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class GiftList extends Activity 
{
	
	/**
	 * Index i here must match imageId[i] and the package chosen for position i in findpackage.
	 */
	String[] gift_names={
			"Multi Voice Changer", 
			"Vegetables Clock Widget", 
			 "3D Soldier Sniper", 
			 "3D Cargo Transporter",
			 "More Apps"
	};
	Integer[] imageId={R.drawable.record,R.drawable.vege,R.drawable.sniper,R.drawable.cargo,R.drawable.ic_launcher};

	ListView list;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_list);
       
        CustomList adapter = new CustomList(GiftList.this, gift_names, imageId);
        list=(ListView)findViewById(R.id.listView1);
        list.setAdapter(adapter);
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, final View view,
	            int position, long id) 
	            {
	    	            	// Positions 0 to 3 are the app rows; position 4, the last row, opens
	    	            	// the developer listing URL directly instead of a package lookup.
	    	            	if(position<4)
	            		findpackage(position);
	            	else
	            	{
	            		String url = "https://play.google.com/store/apps/developer?id=SAMPLESTUDIO";  
	    	    		Intent appintent = new Intent(Intent.ACTION_VIEW);
	    	    		appintent.setData(Uri.parse(url));
	    	    		startActivity(appintent);
	            		
	            	}
	            
	            }
	        });

    }
    
    /**
     * Any position outside 0 to 3 leaves packages null, and the guard below then skips the launch
     * entirely.
     */
    private void findpackage(int position) 
    {
    	String packages=null;
    	switch(position)
    	{
	    	case 0:packages="com.samplestudio.multi.voice.changer";
	    	break;
	    	case 1:packages="com.samplestudio.vegetable.clock";
	    	break;
	    	case 2:packages="com.samplestudio.zombie.soldier.sniper3d";
	    	break;
	    	case 3:packages="com.samplestudio.cargo.race.transporter3d";
	    	break;
    	
    	}
    	if(position<4)
    		openlocal(packages);
    	
    }
    
    private void openlocal(String packages)
    {
    	
    	PackageManager packageManager = getPackageManager();
    	try {
    		// getLaunchIntentForPackage returns null when the package is not installed or has no
    		// launcher entry; throwing NameNotFoundException sends that case to the same store
    		// fallback.
    		Intent i= packageManager.getLaunchIntentForPackage(packages);
    		if (i == null) {
    		throw new PackageManager.NameNotFoundException();
    		}
    		i.addCategory(Intent.CATEGORY_LAUNCHER);
    		startActivity(i);
    		} catch (PackageManager.NameNotFoundException e)
    		{
    		
    			openstore(packages);
    		
    		}
    	
    }


	private void openstore(String packagename) 
	{
	String url = "https://play.google.com/store/apps/details?id="+packagename;  
			Intent appintent = new Intent(Intent.ACTION_VIEW);
			appintent.setData(Uri.parse(url));
			startActivity(appintent);
					
	}
	
	/**
	 * Inflates a new row for every position without reusing the recycled view, then fills it from
	 * the parallel title and image arrays.
	 */
	public class CustomList extends ArrayAdapter<String>
	{
		private final Activity context;
		 private final Integer[] imageId;
		 private final String[] gift_names;

		
		public CustomList(Activity context,
		    String[] gift_names, Integer[] imageId) 
		{
		    super(context, R.layout.row_items, gift_names);
		    this.context = context;
		    this.gift_names = gift_names;
		    this.imageId = imageId;
		    
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) 
		{
		
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView= inflater.inflate(R.layout.row_items, null, true);
		
		TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);
	
		txtTitle.setText(gift_names[position]);
		
		imageView.setImageResource(imageId[position]);
		
		
		return rowView;
		}

}
    
}
