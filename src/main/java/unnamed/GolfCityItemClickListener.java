package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import project.golf.activity.golfCityList;

/**
 * Picks a city from the list, marks its row, stores it as the last city and returns it as the
 * activity result.
 */
public class GolfCityItemClickListener implements AdapterView.OnItemClickListener {
	final golfCityList cityList;
	public GolfCityItemClickListener(golfCityList cityList) {
		this.cityList = cityList;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Badge badge = cityList.cities.get(arg2);
		// The placeholder text set as the GPS city when locating fails is not selectable, and rows
		// at level 0 or 2 are ignored.
		if(!badge.text.equals("无法定位当前城市")){
			if(badge.level==2||badge.level==0){
				return;
			}
			// clear the marker on every visible row until no more children are returned
			for(int i=0;;i++){
				View view = golfCityList.getCityListView(cityList).getChildAt(i);
				if(view==null)break;
				try{
					TextView text = (TextView)view.findViewById(R.id.sideIndex);
					String title = text.getText().toString();
					if(!title.equals(""))
						((ImageView)view.findViewById(R.id.sideImg)).setImageDrawable(null);
				}catch(Exception e){}
			}
			String itemText = badge.text;
			ImageView imageView = ((ImageView)arg1.findViewById(R.id.sideImg));
			imageView.setImageResource(R.drawable.location_2x);
			// commit() writes synchronously, so the choice is stored before the activity finishes.
			golfCityList.getPrefs(cityList).edit().putString("golf_lastCity", itemText).commit();
			
			Intent data = new Intent();
			data.putExtra("city", itemText);
			// -1 is Activity.RESULT_OK.
			cityList.setResult(-1,data);
			cityList.finish();
			cityList.overridePendingTransition(R.anim.out_tran, R.anim.hide_tran);
			
		}
	}
}
