/*
 * Mutable text and code of a response, read and written by ResponseCommandHandler; text starts as
 * a placeholder and code as an empty string.
 */
package unnamed;

public class ResponseData {
	
	String text = "haha";
	String code ="";

	public ResponseData() {
	}
	
	public ResponseData(Object[] params) {
	}

	public Object getText(){
		return text;
	}
	
	public void setText(String text){
		this.text = text;
	}
	
	public String getCode(){
		return code;
	}
	
	public void setCode(String code){
		this.code = code;
	}
	
	

}
