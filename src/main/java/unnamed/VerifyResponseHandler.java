package unnamed;

class VerifyResponseHandler implements TaskExecutor {
	final VerifyCallback parent;
	VerifyResponseHandler(VerifyCallback parent) {
		this.parent=parent;
	}
	@Override
	public void execute(ExecutableStep task) {
	
		AppLog.logVerbose("function_name2", "function_name+"+parent.callbackName);
		if(!StringUtils.isEmpty(parent.callbackName) && PageNavigator.getInstance().getCurrentPage()!=null){
			MemoryStorage.getInstance().putItem("responsetext", "success");
			MemoryStorage.getInstance().putItem("responsecode", ""+200);
			String script="Callback kfc=new Callback();kfc.setResponseTextbystorage(\"responsetext\");kfc.setResponseCodebystorage(\"responsecode\");"+parent.callbackName+"(kfc);";
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), script, "", (byte) 1);
		}
	}
}
