/*
 * Handles a tap on a city row: it ignores the "cannot locate current city" row and rows of level 0
 * or 2, clears the selection mark on visible rows whose select text is non-empty, and marks the
 * tapped row. It then saves "code#name" under "last_city" and returns the same value as the
 * activity result before finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import project.PreferencialAround.activity.DKCityListActivity;

public class CityItemClickListener implements AdapterView.OnItemClickListener {
	final DKCityListActivity activity;
	
	public CityItemClickListener(DKCityListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Badge item = this.activity.cityItems.get(position);
		// Only rows of other levels can be chosen; for example, a level 1 row passes this check.
		if(item.text.equals("无法定位当前城市") || item.level == 2 || item.level == 0)return;
		int i = 0;
		// getChildAt returns null past the last visible child, which ends the loop; rows missing
		// these views throw, and the empty catch skips them.
		for (; ; i++) {
			View v = DKCityListActivity.getListView(this.activity).getChildAt(i);
			if (v == null)
				break;
			try {
				if (!((TextView) v.findViewById(R.id.selectTextView)).getText().toString().equals("")) {
					ImageView img = (ImageView) v
							.findViewById(R.id.groupNameImageView);
					img.setImageDrawable(null);
				}
			} catch (Exception e) {
			}
		}

		String city = item.text;
		ImageView selectedImg = (ImageView) view
				.findViewById(R.id.groupNameImageView);
		
		selectedImg.setImageResource(R.drawable.selectlogo_bg_new);
		// Stays empty when cityCodes has no entry for the name, so the saved value becomes
		// "#name".
		String cityCode="";
		try{
			cityCode=this.activity.cityCodes.get(city).toString().trim();
		}catch(Exception e){
			AppLog.logVerbose(getClass().toString(),
					getClass().getName()
							+ "返回时获取城市编码失败");
		}
		
		DKCityListActivity.getPrefs(this.activity).edit().putString("last_city", cityCode+"#"+city).commit();
		
		Intent intent = new Intent();
		intent.putExtra("city", cityCode+"#"+city);
		this.activity.setResult(Activity.RESULT_OK,intent);

		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.no_animation,R.anim.rotae_exit);
	}
}
