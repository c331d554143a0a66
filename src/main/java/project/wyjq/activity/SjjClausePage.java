/*
 * Shows the loan's terms and rules page by loading the "url" extra into an embedded web view, and
 * the header's left button closes it.
 */
package project.wyjq.activity;

import android.os.Bundle;
import android.view.View;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjWebViewLayout;

import unnamed.ScreenConfig;

/**
 * 随借金条款和规则页面
 */
public class SjjClausePage extends DkkjBaseActivity implements View.OnClickListener {

	private DkkjHeadLayout headLayout = null;

	private DkkjWebViewLayout webLayout;

	private String url;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjj_clause_page);

		// If the "url" extra is missing this is null, and it is passed to webLayout.load as is.
		url = getIntent().getStringExtra("url");

		refreshScreen();
		setupHead();
		loadClause();
	}

	private void refreshScreen(){
		// Both views must be bound before setupHead and loadClause, which use them.
		headLayout = (DkkjHeadLayout) findViewById(R.id.headLayout);
		webLayout = (DkkjWebViewLayout) findViewById(R.id.webLayout);
	}

	private void setupHead(){
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("条款和规则");
		headLayout.setLeftClickListener(this);
	}

	private void loadClause(){
		webLayout.load(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
}
