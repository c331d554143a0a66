/*
 * Process-wide singleton switch for touch handling: state 2 means enabled, which is the starting
 * state, and 1 means disabled.
 */
package unnamed;

public class TouchGate {
	static TouchGate instance = new TouchGate();
	public static TouchGate getInstance(){
		return instance;
	}
	
	int state = 2;
	
	public void disable(){
		if(state != 1){
			state = 1;
		}
	}
	
	public void enable(){
		if(state != 2){
			state = 2;
		}
	}
	
	public boolean isEnabled(){
		return state == 2;
	}
}
