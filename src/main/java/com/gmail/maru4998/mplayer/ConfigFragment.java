/*
 * Builds the settings screen and keeps it in step with Config. onCreate stores the activity as
 * context. onCreateView then inflates the layout, wires the three extension editors and the clock
 * spinners, creates one VolumeRow per level from 0 to maxVolume, and looks up the option widgets.
 * onViewStateRestored loads the stored values through refreshExtensionsAndVolumes, which ends in
 * refreshOptionStates. User changes come back through onCheckedChanged and onProgressChanged,
 * which write to Config and redraw the affected widgets; the refresh methods dereference views
 * found in onCreateView, so they must not run before it.
 */
package com.gmail.maru4998.mplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;

public class ConfigFragment extends KeyHandlerFragment implements
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Set in onCreate(...); every Config call here and in the helper listener classes goes through it, so
	 * it must be set before any view callback runs.
	 */
	Context context = null;
	/**
	 * Highest volume level, read from Config in onCreateView; it sets the row count and is the
	 * divisor of each row's maxPercent.
	 */
	int maxVolume = 1;
	/**
	 * Indexed by level. It is allocated only while null, so it survives view recreation and its
	 * length comes from maxVolume at the first onCreateView.
	 */
	VolumeRow[] volumeRows = null;
	/**
	 * Maps each row's RelativeLayout to its VolumeRow, so widget callbacks can find their row by
	 * walking up from the widget.
	 */
	HashMap<ViewParent, VolumeRow> rowsByView;
	/**
	 * Three slots each, 0 movie, 1 music and 2 image; slot i pairs an edit box, a reset button and
	 * its listener.
	 */
	EditText[] extensionEdits = null;
	Button[]   extensionResetButtons = null;
	ExtensionEditListener[] extensionListeners = null;
	CheckBox clockBoldCheck = null;
	Spinner  clockPosSpinner = null;
	Spinner  clockSizeSpinner = null;
	CheckBox alphaCheck = null;
	CheckBox screenshotCheck = null;
	CheckBox synchroplayCheck = null;
	TextView screenshotTitle = null;
	TextView synchroplayTitle = null;
	TextView delInffileTitle = null;
	CheckBox delInffileCheck = null;
	TextView delThumbsDbTitle = null;
	CheckBox delThumbsDbCheck = null;
	TextView delDsStoreTitle = null;
	CheckBox delDsStoreCheck = null;
	TextView delDotFileTitle = null;
	CheckBox delDotFileCheck = null;
	
	/**
	 * Inflates a new row layout, caches its title, seek bar, value text, subtext and check box on
	 * vr, and registers the layout both in rowsByView and as its own tag; bindVolumeRow fills in
	 * the values later.
	 */
	private void createVolumeRow(LayoutInflater inflater, VolumeRow vr, int level) {
		// A row that already had a layout drops that key first, so rowsByView maps only live
		// layouts.
		if ( vr.layout != null ){
			rowsByView.remove(vr.layout);
		}
		RelativeLayout ll = (RelativeLayout)inflater.inflate(R.layout.volume_pref_layout, null);
		ll.setPadding(20, 10, 20, 10);
		vr.layout = ll;
		vr.title = (TextView)vr.layout.findViewById(R.id.volume_pref_title);
		vr.seekBar = (SeekBar)vr.layout.findViewById(R.id.volume_pref_seekbar);
		vr.valueText = (TextView)vr.layout.findViewById(R.id.volume_pref_val);
		vr.subText = (TextView)vr.layout.findViewById(R.id.volume_pref_subtext);
		vr.checkBox = (CheckBox)vr.layout.findViewById(R.id.volume_pref_checkbox);
		vr.layout.setTag(vr);
		rowsByView.put(vr.layout, vr);
	}
	/**
	 * Loads level lv's stored volume and flag into vr and redraws the row.
	 */
	private void bindVolumeRow(VolumeRow vr, int lv) {
		// Listeners are detached while the widgets are set from Config and reattached at the end;
		// otherwise setChecked would re-enter onCheckedChanged, which writes the flag and calls
		// this method again.
		vr.seekBar.setOnSeekBarChangeListener(null);
		vr.checkBox.setOnCheckedChangeListener(null);

		// The share of full volume this level stands for: for example, maxVolume 15 and lv 5 give
		// 33.33.
		vr.maxPercent = lv * 100f / maxVolume;
		vr.volume  = Config.getVolume(context, lv);

		vr.level = lv;
		vr.title.setText(String.format("Volume Lv:%2d", lv));
		vr.seekBar.setProgress(vr.volume);
		// Effective percent, truncated: maxPercent 33.33 and volume 60 give 33.33*60/100 = 19.99,
		// shown as " 19%".
		vr.valueText.setText(String.format("%3d%%",
				(int)(vr.maxPercent * (float)(vr.volume) / 100f)));
		// Example for lv 5, maxVolume 15 and volume 60: "[( 5/15)* 60](max: 33%)".
		vr.subText.setText(String.format("[(%2d/%2d)*%3d](max:%3d%%)",
				lv,maxVolume, vr.volume, (int)vr.maxPercent));
		vr.checkBox.setChecked(Config.getVolumeFlag(context, lv));

		// Level 0 has no adjustable volume, so its seek bar and check box are hidden and its title
		// is greyed; for other levels the check box decides whether the title and seek bar are
		// enabled.
		if ( lv == 0){
			vr.title.setEnabled(false);
			vr.seekBar.setEnabled(false);
			vr.seekBar.setVisibility(View.INVISIBLE);
			vr.checkBox.setVisibility(View.INVISIBLE);
		}else{
			if ( vr.checkBox.isChecked() ){
				vr.title.setEnabled(true);
				vr.seekBar.setEnabled(true);
			}else{
				vr.title.setEnabled(false);
				vr.seekBar.setEnabled(false);
			}
			vr.seekBar.setVisibility(View.VISIBLE);
			vr.checkBox.setVisibility(View.VISIBLE);
		}
		vr.seekBar.setOnSeekBarChangeListener(this);
		vr.checkBox.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Reloads the three extension slots (0 movie, 1 music, 2 image, as wired in onCreateView(...)) and every
	 * volume row from Config.
	 */
	final void refreshExtensionsAndVolumes(){
		extensionEdits[0].setText(Config.getExtension(0, context));
		extensionEdits[1].setText(Config.getExtension(1, context));
		extensionEdits[2].setText(Config.getExtension(2, context));
		// volumeRows stays null until the first onCreateView.
		if ( volumeRows != null ){
			for( int i = 0; i < volumeRows.length; i++ ){
				if ( volumeRows[i] != null ){
					bindVolumeRow(volumeRows[i], i);
				}
			}
		}
		refreshOptionStates();
	}
	final void refreshOptionStates(){
		// Alpha test gates screenshot, synchroplay and the delete-info-file option; the
		// delThumbsDb, delDsStore and delDotFile options also need delete-info-file to be on.
		boolean alphaEnable = Config.isAlphaTestEnable(context);
		///////////////////////////////////
		//動作2 アルファ・テストの設定
		///////////////////////////////////
		{
			screenshotTitle.setEnabled(alphaEnable);
			screenshotCheck.setEnabled(alphaEnable);
			screenshotCheck.setChecked(Config.isScreenShotEnable(context));
			
			synchroplayTitle.setEnabled(alphaEnable);
			synchroplayCheck.setEnabled(alphaEnable);
			synchroplayCheck.setChecked(Config.isSynchroPlayEnable(context));

			// On the first call no listener is attached yet, so setting the boxes from Config
			// writes nothing back; on later calls setChecked notifies only when the shown state
			// changes.
			alphaCheck.setChecked(alphaEnable);
			alphaCheck.setOnCheckedChangeListener(this);
			screenshotCheck.setOnCheckedChangeListener(this);
			synchroplayCheck.setOnCheckedChangeListener(this);
		}
		///////////////////////////////////
		//動作3 ファイルメニューから不要ファイル削除の設定
		///////////////////////////////////
		{
			// For example, delete-info-file stored as true with alpha off leaves the three
			// sub-options disabled.
			boolean enable = Config.isMenuAddDeleteInfoFileEnable(context) && alphaEnable;
			delInffileTitle.setEnabled(alphaEnable);
			delInffileCheck.setEnabled(alphaEnable);
			delInffileCheck.setChecked(Config.isMenuAddDeleteInfoFileEnable(context));

			delThumbsDbTitle.setEnabled(enable);
			delThumbsDbCheck.setEnabled(enable);
			delThumbsDbCheck.setChecked(Config.isThumbsDbEnable(context));

			delDsStoreTitle.setEnabled(enable);
			delDsStoreCheck.setEnabled(enable);
			delDsStoreCheck.setChecked(Config.isDsStoreEnable(context));

			delDotFileTitle.setEnabled(enable);
			delDotFileCheck.setEnabled(enable);
			delDotFileCheck.setChecked(Config.isDotFileEnable(context));

			delInffileCheck.setOnCheckedChangeListener(this);
			delThumbsDbCheck.setOnCheckedChangeListener(this);
			delDsStoreCheck.setOnCheckedChangeListener(this);
			delDotFileCheck.setOnCheckedChangeListener(this);
		}
		///////////////////////////////////
		//動作1 システム時計再生中表示の設定
		///////////////////////////////////
		clockBoldCheck.setChecked(Config.isPlayerClockBold(context));
		// A new listener object is attached on each call and replaces the previous one.
		clockBoldCheck.setOnCheckedChangeListener(new ClockBoldCheckListener(this));
		clockPosSpinner.setOnItemSelectedListener(new ClockPosSelectListener(this));
		clockSizeSpinner.setOnItemSelectedListener(new ClockSizeSelectListener(this));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("MoviePlayerActivity", "onCreateView()");

		ScrollView scrollView = (ScrollView) inflater.inflate(
				R.layout.config_layout, container, false);

		// Sized 3 to match the three extension blocks below.
		extensionEdits = new EditText[3];
		extensionListeners = new ExtensionEditListener[3];
		extensionResetButtons = new Button[3];

		// 拡張子付加設定
		LinearLayout llMovie = (LinearLayout) scrollView
				.findViewById(R.id.config_extension_movie);
		((TextView) llMovie.findViewById(R.id.config_extention_title))
				.setText(R.string.config_ext_movie_title);
		// The three blocks reuse the same child ids, so each lookup is scoped to its own
		// container.
		extensionEdits[0] = (EditText) llMovie
				.findViewById(R.id.config_extention_edit_add);
		extensionResetButtons[0] = (Button) llMovie
				.findViewById(R.id.config_extention_button_reset);

		LinearLayout llMusic = (LinearLayout) scrollView
				.findViewById(R.id.config_extension_music);
		((TextView) llMusic.findViewById(R.id.config_extention_title))
				.setText(R.string.config_ext_music_title);
		extensionEdits[1] = (EditText) llMusic
				.findViewById(R.id.config_extention_edit_add);
		extensionResetButtons[1] = (Button) llMusic
				.findViewById(R.id.config_extention_button_reset);

		LinearLayout llImage = (LinearLayout) scrollView
				.findViewById(R.id.config_extension_image);
		((TextView) llImage.findViewById(R.id.config_extention_title))
				.setText(R.string.config_ext_image_title);
		extensionEdits[2] = (EditText) llImage
				.findViewById(R.id.config_extention_edit_add);
		extensionResetButtons[2] = (Button) llImage
				.findViewById(R.id.config_extention_button_reset);

		// Listenerインスタンスを生成テキスト入力用イベント登録
		extensionListeners[0] = 
			new ExtensionEditListener(this, 0, 0);
		// One listener per slot handles text changes, focus loss (which saves the text) and the
		// reset button; here the index and the extension type are the same number.
		extensionEdits[0].addTextChangedListener(extensionListeners[0]);
		extensionEdits[0].setOnFocusChangeListener(extensionListeners[0]);
		extensionResetButtons[0].setOnClickListener(extensionListeners[0]);

		extensionListeners[1] = 
			new ExtensionEditListener(this, 1, 1);
		extensionEdits[1].addTextChangedListener(extensionListeners[1]);
		extensionEdits[1].setOnFocusChangeListener(extensionListeners[1]);
		extensionResetButtons[1].setOnClickListener(extensionListeners[1]);

		extensionListeners[2] = 
			new ExtensionEditListener(this, 2, 2);
		extensionEdits[2].addTextChangedListener(extensionListeners[2]);
		extensionEdits[2].setOnFocusChangeListener(extensionListeners[2]);
		extensionResetButtons[2].setOnClickListener(extensionListeners[2]);
		
		clockBoldCheck = (CheckBox)scrollView.findViewById(R.id.config_clock_bold_enable);
		clockPosSpinner = (Spinner)scrollView.findViewById(R.id.spinner_config_clock_pos);
		// The spinner position is the enum's ordinal, and the select listeners store that position
		// back.
		clockPosSpinner.setSelection(Config.getPlayerClockPos(context).ordinal());
		clockSizeSpinner = (Spinner)scrollView.findViewById(R.id.spinner_config_clock_size);
		clockSizeSpinner.setSelection(Config.getPlayerClockSize(context).ordinal());

		// A fresh map for each view hierarchy; the rows below fill it.
		rowsByView = new HashMap<ViewParent, VolumeRow>();
		{
			maxVolume = Config.getMaxVolume(context);
			if (volumeRows == null) {
				volumeRows = new VolumeRow[maxVolume + 1];
			}
			LinearLayout ll = (LinearLayout)scrollView.findViewById(R.id.config_volume_frame);
			// Each level gets a new VolumeRow with a freshly inflated layout, replacing any row
			// left from an earlier view.
			for (int i = 0; i < volumeRows.length; i++) {
				if (volumeRows[i] != null) {
					ll.removeView(volumeRows[i].layout);
				}
				volumeRows[i] = new VolumeRow();
				createVolumeRow(inflater, volumeRows[i], i);
				ll.addView(volumeRows[i].layout);
			}
		}

		// These lookups must happen here, because refreshOptionStates runs from
		// onViewStateRestored after this method returns and dereferences them.
		alphaCheck = (CheckBox) scrollView
				.findViewById(R.id.config_alpha_enable);
		screenshotCheck = (CheckBox) scrollView
				.findViewById(R.id.config_screenshot_enable);
		screenshotTitle = (TextView) scrollView
				.findViewById(R.id.config_title_screenshot);
		synchroplayCheck = (CheckBox) scrollView
				.findViewById(R.id.config_synchroplay_enable);
		synchroplayTitle = (TextView) scrollView
				.findViewById(R.id.config_title_synchroplay);
		delInffileTitle = (TextView) scrollView
				.findViewById(R.id.config_title_add_menu_del_inffile);
		delInffileCheck = (CheckBox) scrollView
				.findViewById(R.id.config_add_menu_del_inffile_enable);
		delThumbsDbTitle = (TextView) scrollView
				.findViewById(R.id.config_title_add_menu_del_thumbs_db);
		delThumbsDbCheck = (CheckBox) scrollView
				.findViewById(R.id.config_add_menu_del_thumbs_db_enable);
		delDsStoreTitle = (TextView) scrollView
				.findViewById(R.id.config_title_add_menu_del_ds_store);
		delDsStoreCheck = (CheckBox) scrollView
				.findViewById(R.id.config_add_menu_del_ds_store_enable);
		delDotFileTitle = (TextView) scrollView
				.findViewById(R.id.config_title_add_menu_del_dot__file);
		delDotFileCheck = (CheckBox) scrollView
				.findViewById(R.id.config_add_menu_del_dot__file_enable);

		return scrollView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity becomes the context for every Config call.
		context = getActivity();
		Log.d("MoviePlayerActivity", "onCreate()");
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.d("MoviePlayerActivity", "onViewStateRestored()");

		// Runs after onCreateView each time the view is built, so the stored Config values replace
		// any widget state the framework restored.
		refreshExtensionsAndVolumes();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Turning alpha on only opens a confirmation dialog, whose OK, Cancel and cancel listeners
		// store the answer and refresh; until then the box shows checked while Config still holds
		// the old value. Turning alpha off is stored at once.
		if (buttonView == alphaCheck) {
			if (isChecked == true) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(R.string.config_alpha_dialog_text);
				builder.setPositiveButton(R.string.dialog_button_ok,
						new AlphaDialogOkListener(this));
				builder.setNegativeButton(R.string.dialog_button_cancel,
						new AlphaDialogCancelListener(this));
				builder.setOnCancelListener(new AlphaDialogDismissListener(this));
				// The back key cancels the dialog, which routes to AlphaDialogDismissListener.
				builder.setCancelable(true);
				builder.create().show();
			} else {
				Config.setAlphaTestEnable(context, isChecked);
				refreshOptionStates();
			}
		} else if (buttonView == screenshotCheck) {
			Config.setScreenShotEnable(context, isChecked);
		} else if (buttonView == synchroplayCheck) {
			Config.setSynchroPlayEnable(context, isChecked);
		} else if (buttonView == delInffileCheck) {
			Config.setMenuAddDeleteInfoFileEnable(context, isChecked);
			// The three deletion sub-options depend on this flag, so their enabled state is
			// redrawn.
			refreshOptionStates();
		} else if (buttonView == delThumbsDbCheck) {
			Config.setThumbsDbEnable(context, isChecked);
		} else if (buttonView == delDsStoreCheck) {
			Config.setDsStoreEnable(context, isChecked);
		} else if (buttonView == delDotFileCheck) {
			Config.setDotFileEnable(context, isChecked);
		} else {
			// 音量行のチェックボックス
			VolumeRow volumeRow = rowsByView.get(buttonView.getParent());
			// A volume check box's parent is its row layout; a check box outside any row finds
			// nothing and is ignored.
			if ( volumeRow != null ){
				Config.setVolumeFlag(context, volumeRow.level, isChecked);
				// Rebinding enables or disables the row's title and seek bar to match the new
				// flag.
				bindVolumeRow(volumeRow, volumeRow.level);
			}
		}
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are stored; progress set by bindVolumeRow is skipped.
		if ( fromUser ){
			// The seek bar sits one level deeper than the check box, so its row is found through
			// the grandparent.
			VolumeRow volumeRow = rowsByView.get(seekBar.getParent().getParent());
			Config.setVolume(context, volumeRow.level, progress);
			volumeRow.volume = progress;
			// Uses the same percent and subtext formulas as bindVolumeRow, redrawing without a
			// full rebind.
			volumeRow.valueText.setText(String.format("%3d%%",
					(int)(volumeRow.maxPercent * (float)(volumeRow.volume) / 100f)));
			volumeRow.subText.setText(String.format("[(%2d/%2d)*%3d](max:%3d%%)",
					volumeRow.level,maxVolume, volumeRow.volume, (int)volumeRow.maxPercent));
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
