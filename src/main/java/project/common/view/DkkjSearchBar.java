/*
 * Builds a search bar from an inflated layout holding a text input, a clear icon and a search
 * button, and wires their listeners to helper classes constructed with this bar. Nothing exists
 * until init(Handler) runs; before it, getText, setHint, setText and hideKeyboard would
 * dereference null fields. The static accessors give those helpers the bar's input, button, icon,
 * timer, handler, keyword, parameter map and busy flag. encodeParams turns a parameter map into a
 * form-encoded byte array.
 */
package project.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import unnamed.ScreenConfig;
import unnamed.SearchCallback;
import unnamed.SearchClearListener;
import unnamed.SearchClickListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchTouchListener;

/**
 * 搜索栏控件
 */
public class DkkjSearchBar extends RelativeLayout{
	
	private AutoCompleteTextView searchInput;
	private ImageView clearIcon;
	private Button searchButton;
	private RelativeLayout contentView;
	/**
	 * Created in init and replaceable through setTimer; keyword starts empty and isBusy false, and
	 * neither is changed in this class.
	 */
	private Timer suggestTimer;
	private String keyword = "";
	private Handler resultHandler;
	private HashMap<String,String> paramMap;
	private boolean isBusy = false;
	private SearchCallback searchListener;
	private InputMethodManager inputManager;
	
	public DkkjSearchBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DkkjSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Static accessors used in place of getters; setTimer returns the timer it stores.
	 */
	public static AutoCompleteTextView getSearchInput(DkkjSearchBar bar){
		return bar.searchInput;
	}
	
	public static Timer setTimer(DkkjSearchBar bar, Timer timer){
		bar.suggestTimer = timer;
		return timer;
	}
	
	public static SearchCallback getSearchListener(DkkjSearchBar bar){
		return bar.searchListener;
	}
	
	public static Button getSearchButton(DkkjSearchBar bar){
		return bar.searchButton;
	}
	
	private void initSuggestions(){
    }
	
	public static Timer getTimer(DkkjSearchBar bar){
		return bar.suggestTimer;
	}
	
	public static ImageView getClearIcon(DkkjSearchBar bar){
		return bar.clearIcon;
	}
	
	public static boolean isBusy(DkkjSearchBar bar){
		return bar.isBusy;
	}
	
	public static String getKeyword(DkkjSearchBar bar){
		return bar.keyword;
	}
	
	public static HashMap getParamMap(DkkjSearchBar bar){
		return bar.paramMap;
	}
	
	public static Handler getResultHandler(DkkjSearchBar bar){
		return bar.resultHandler;
	}
	
	public String getText(){
		return this.searchInput.getText().toString();
	}
	
	/**
	 * Must run once before the other instance methods; the handler is only stored here and exposed
	 * through getResultHandler.
	 */
	public void init(Handler handler){
		inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    resultHandler = handler;
	    paramMap = new HashMap<String, String>();
	    suggestTimer = new Timer();
	    contentView = ((RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.project_common_searchbar, null));
	    searchButton = ((Button)this.contentView.findViewById(R.id.project_btn_search));
	    searchButton.setTextColor(0xffbbbbbb);
	    searchButton.setTextSize(18.0F);
	    // Adding the two gravity constants works as a bitwise OR because their bits do not
	    // overlap.
	    searchButton.setGravity(Gravity.CENTER_VERTICAL + Gravity.RIGHT);
	    clearIcon = ((ImageView)this.contentView.findViewById(R.id.project_clear_icon));
	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.clearIcon.getLayoutParams();
	    // The clear icon becomes a square 7% of the screen width across, 75 px on a 1080 px
	    // screen.
	    layoutParams.width = ((int) (0.07D * ScreenConfig.screenWidth));
	    layoutParams.height = ((int) (0.07D * ScreenConfig.screenWidth));
	    this.clearIcon.setOnClickListener(new SearchClearListener(this));
	    searchInput = ((AutoCompleteTextView)this.contentView.findViewById(R.id.project_search_text));
	    // The input's right padding of 8% of the screen width (86 px on a 1080 px screen) keeps
	    // typed text short of the icon's width.
	    this.searchInput.setPadding(0, 0, (int) (0.08D * ScreenConfig.screenWidth), 0);
	    this.searchInput.setBackgroundResource(R.drawable.project_seachinput_bg);
	    this.searchInput.setHintTextColor(0xffb2b2b2);
	    this.searchInput.setTextColor(0xff333333);
	    this.searchInput.setTextSize(16.0F);
	    this.searchInput.setMaxLines(1);
	    this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
	    this.searchButton.setOnClickListener(new SearchClickListener(this));
	    this.searchButton.setOnTouchListener(new SearchTouchListener(this));
	    addView(contentView);
	    initSuggestions();
	}
	
	public void setHint(String hint){
		this.searchInput.setHint(hint);
	}
	
	public void setSearchListener(SearchCallback listener){
		this.searchListener = listener;
	}
	
	public void setText(String text){
		this.searchInput.setText(text);
	}
	
	/**
	 * Each entry becomes "&key=value" with key and value URL-encoded as UTF-8, in HashMap
	 * iteration order, so a non-empty result starts with '&'. For example, {q="a b"} yields
	 * "&q=a+b". An empty map gives an empty array; an IOException is printed and null is returned.
	 */
	public byte[] encodeParams(HashMap<String, String> params) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			Iterator<Map.Entry<String,String>> iterator = params
					.entrySet().iterator();
			while (true) {
				if (!iterator.hasNext()) {
					byte[] bytes = outputStream
							.toByteArray();
					outputStream.flush();
					outputStream.close();
					return bytes;
				}
				Map.Entry<String, String> entry = iterator.next();
				outputStream.write(String.format("&%s=%s", new Object[] { URLEncoder.encode(
						entry.getKey(), "utf-8"), URLEncoder.encode(
						entry.getValue(), "utf-8") }).getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void hideKeyboard(){
		// Closes the soft keyboard for the input's window; flag 0 hides it however it was opened.
		inputManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
	}

}
