/*
 * Edits the memo shown by the display. The toggle stores whether the memo is enabled. A text panel
 * edits and saves the memo text, and a size panel picks a size between 20 and 100 that is saved
 * only on OK. Each panel is opened and closed by its own button or row, and its controls are wired
 * each time it opens. All values live in AppPreferences, which this screen reads on start and
 * writes on apply.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

import preferences.AppPreferences;

public class merciful_MemoActivity extends Activity {

	Button memoButton,sizeButton,textButton;
	/**
	 * Track whether each collapsible panel is currently expanded; the toggle methods and the panel
	 * buttons flip them.
	 */
	boolean sizeOpen = false,textOpen=false;
	RelativeLayout sizePanel,textEditPanel,textPanel,sizeLayout,applyLayout;
	AppPreferences prefs;

	private Window window;
	SeekBar seekBar;
	/**
	 * The memo size; the stored size replaces this default in onCreate.
	 */
	int memoSize = 30;
	/**
	 * Holds the clamped seek bar value before it is copied into memoSize.
	 */
	private int seekProgress;
	TextView percentageText;
	TextView memoText;
	TextView sizeLabel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.merciful_activity_memo);

		memoText = (TextView)findViewById(R.id.txt_memos);
		sizeLabel = (TextView)findViewById(R.id.txt_bright_seekbar);

		prefs=new AppPreferences(this);

		// Shows the stored text at once; it is refreshed only when the editor's apply is pressed.
		memoText.setText(prefs.getMemoText());

		memoButton = (Button) findViewById(R.id.btn_memo);
		sizeButton = (Button) findViewById(R.id.btn_brightness);
		sizePanel = (RelativeLayout) findViewById(R.id.rel_brightness);
		textPanel = (RelativeLayout) findViewById(R.id.rel_Text);
		sizeLayout = (RelativeLayout) findViewById(R.id.rel_size);
		applyLayout = (RelativeLayout) findViewById(R.id.rel_apply);

		textButton = (Button) findViewById(R.id.btn_charg_opt);
		textEditPanel = (RelativeLayout) findViewById(R.id.rel_charg_opt);

		memoSize = prefs.getMemoSize();

		// Sets the toggle image from the stored flag, so it matches the saved state on every open.
		if(prefs.isMemoEnabled())
			memoButton.setBackgroundResource(R.drawable.toggle_on);
		else
			memoButton.setBackgroundResource(R.drawable.toggle_off);

		sizeLabel.setText("Size Control");

		memoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the stored flag rather than the image, then writes the opposite value
				// back.
				if (prefs.isMemoEnabled()) {
					memoButton.setBackgroundResource(R.drawable.toggle_off);
					prefs.setMemoEnabled(false);
				} else {
					memoButton.setBackgroundResource(R.drawable.toggle_on);
					prefs.setMemoEnabled(true);
				}
			}
		});

		applyLayout.setVisibility(View.VISIBLE);

		// Both the row and its arrow button call the same toggle, so either one expands or
		// collapses the panel.
		sizeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleSizePanel();
			}
		});

		sizeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleSizePanel();
			}
		});

		textPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleTextPanel();
			}
		});

		textButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleTextPanel();
			}
		});

	}

	public void LinearMemoSize(View v){
		// Wires the size controls only when the stored memo text differs from "write memo text".
		if(!prefs.getMemoText().equals("write memo text")){
			setupSizeControls();
		}
	}
	public void toggleTextPanel(){

		if(textOpen){
			textEditPanel.setVisibility(View.GONE);
			textButton.setBackgroundResource(R.drawable.down);
			textOpen = false;
		}else{
			textEditPanel.setVisibility(View.VISIBLE);
			textButton.setBackgroundResource(R.drawable.up);
			textOpen = true;
			// Listeners are wired on each expand, replacing those set on the previous open.
			showMemoEditor();
		}
	}
	public void toggleSizePanel(){

		if(sizeOpen){
			sizePanel.setVisibility(View.GONE);
			sizeButton.setBackgroundResource(R.drawable.down);
			sizeOpen = false;
		}else{
			sizePanel.setVisibility(View.VISIBLE);
			sizeButton.setBackgroundResource(R.drawable.up);
			sizeOpen = true;
			// Reloads the seek bar from the stored size on each expand, discarding any value left
			// from a cancelled edit.
			setupSizeControls();
		}
	}
	public void showMemoEditor(){

		final EditText editText = (EditText) findViewById(R.id.edt_memo);

		final Button cancelButton = (Button) findViewById(R.id.btn_memo_cancel);
		final Button apply = (Button) findViewById(R.id.btn_memo_apply);
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty field saves an empty string; any other text is saved as typed.
				if(editText.getText().length() == 0)
					prefs.setMemoText("");
				else
					prefs.setMemoText(editText.getText().toString());
				// Reads the text back from preferences so the label shows exactly what was stored.
				memoText.setText(prefs.getMemoText());
				textEditPanel.setVisibility(View.GONE);
				textButton.setBackgroundResource(R.drawable.down);
				textOpen = false;
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				textEditPanel.setVisibility(View.GONE);
				textButton.setBackgroundResource(R.drawable.down);
				textOpen = false;
			}
		});
	}
	public void setupSizeControls(){


		final Button okButton = (Button) findViewById(R.id.btn_upd_dok);
		Button cancelButton = (Button) findViewById(R.id.btn_upd_dcancel);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// Range is 0 to 100, but the listener below never reports less than 20.
		seekBar.setMax(100);
		seekBar.setProgress(prefs.getMemoSize());
		percentageText = (TextView) findViewById(R.id.txtPercentage);
		percentageText.setText(prefs.getMemoSize() + " %");
		window = getWindow();

		// Each arrow-key press moves the bar by one.
		seekBar.setKeyProgressIncrement(1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

					// Clamps to at least 20; the clamped size is shown and saved.
					if (progress <= 20) {
						// For example, dragging to 12 yields 20 and dragging to 55 yields 55.
						seekProgress = 20;
					}
					else{
						seekProgress = progress;

				}

				// Only the field changes here; nothing reaches preferences until OK.
				memoSize = seekProgress;
				percentageText.setText(memoSize + " %");

			}
		});

			// Cancel just collapses the panel; the stored size is untouched, and the next expand
			// reloads it.
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sizePanel.setVisibility(View.GONE);
					sizeButton.setBackgroundResource(R.drawable.down);
					sizeOpen = false;
				}
			});

			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Saves the last value shown on the label, which is at least 20 once the bar
					// has been moved.
					prefs.setMemoSize(memoSize);
					sizePanel.setVisibility(View.GONE);
					sizeButton.setBackgroundResource(R.drawable.down);
					sizeOpen = false;

				}
			});

		}

    @Override
    public void onBackPressed()
    {
        finish();
    }

}
