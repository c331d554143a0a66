/*
 * Holds the running InfoService and SSJService instances for the whole process, reached through
 * getInstance; each getter returns null until its setter has run.
 */
package unnamed;

import project.infoPush.InfoService;
import project.ssj.SSJService;

public class ServiceHolder {
	
	private static ServiceHolder instance;
	
	public static ServiceHolder getInstance(){
		if(instance == null)
			instance = new ServiceHolder();
	return instance;
	
	}
	
	InfoService infoService;
	SSJService ssjService;
	
	public void setInfoService(InfoService service){
		this.infoService = service;
	}
	
	public void setSsjService(SSJService service){
		this.ssjService = service;
	}
	public InfoService getInfoService(){
		return infoService;
	}
	public SSJService getSsjService(){
		return ssjService;
	}
	
	

}
