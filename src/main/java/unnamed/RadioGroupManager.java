/*
 * Groups checkable components by name and keeps at most one checked per group: when a member
 * reports being checked, the others are unchecked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class RadioGroupManager {

	
	Hashtable<String,ArrayList<Component>> groups = new Hashtable<String,ArrayList<Component>>();
	
	public void clear(){
		if( groups != null ){
			for(Map.Entry<String, ArrayList<Component>> e:groups.entrySet()){
				e.getValue().clear();
			}
			groups.clear();
			groups = null;
		}
	}
	
	/**
	 * Only buttonId 1 with a check, not an uncheck, has an effect. The group is found by the
	 * component's caption, so it matches only when that caption equals the name passed to add.
	 */
	public void onCheckChanged(int buttonId,Component e,boolean isChecked) {
		if( !(e instanceof CheckableItem)) return;
		switch(buttonId){
		case 1:
		{
			if( isChecked ){
				String groupName = e.getCaption();
				ArrayList<Component> group = groups.get(groupName);
				if( group != null ){
					for(Component item:group){
						RadioItemView cv =  RadioItemView.class.cast( item.getView());
						// Members without a view are skipped, and only members that are currently
						// checked get unchecked.
						if( cv == null )continue;
						if( item == e ) {
							cv.setChecked(true);
						}else if( cv.isChecked()){
							cv.setChecked(false);
						}
					}
				}
			}
		}
			break;
		}
	}
	
	public void remove(Component e){
		String groupName = e.getCaption();
		ArrayList<Component> g = groups.get(groupName);
		if( g != null ){
			g.remove(e);
		}
	}
	
	public void add(Component e,String groupName){
		ArrayList<Component> g = groups.get(groupName);
		if( g == null ){
			g = new ArrayList<Component>();
			groups.put(groupName, g);
		}
		// A component is stored once per group, even when it is added repeatedly.
		if( !g.contains(e) )g.add(e);
	}
}
