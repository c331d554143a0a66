/*
 * After a half-second pause, moves on from the WelcomePage, but only once. It opens the guide when
 * the first-entry value is empty, then starts the DKKJ client, or exits the process if there is
 * none.
 */
package unnamed;

import com.lanvelix.creditspace.DkkjGuide;
import com.lanvelix.creditspace.WelcomePage;

/** 
 * 启动
 * 
 */
public class StartupTask implements Runnable {
	
	final WelcomePage page;
	
	public StartupTask(WelcomePage activity) {
		page = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The finishing flag makes a second run, or a run after the page finished, do nothing.
		if(!page.finishing){
			page.finishing=true;
			// An empty "isFirstEnterDkkjClient" value, including a missing one, opens the guide
			// with a zoom transition.
			if(StringUtils.isEmpty((String)LocalStorage.getValue((Object)"isFirstEnterDkkjClient"))){
				new ActivityLauncher().launch(page, DkkjGuide.class);
				page.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
			}

			if(ClientHolder.getInstance().getDkkjClient()!=null){				
				ClientHolder.getInstance().getDkkjClient().start();
			}else{
				// With no client, the whole process is ended.
				System.exit(0);
			}
		}
	}

}
