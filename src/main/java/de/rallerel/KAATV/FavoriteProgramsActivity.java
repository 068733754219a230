/*
 * Lists favorite programs read from `EpgDatabase` and acts on them. A click or the play menu entry
 * asks the shared `AppController` for a stream URL; the answer comes back through `onResponse`,
 * which starts a viewer intent. A long click or the M key builds an `ActionMenu` whose listeners
 * reach the private methods through the static `...From` helpers. Removal can go through a
 * confirmation dialog, deletes the row, and asks the parent `LvTvActivity` to refresh. The
 * controller's context and callback are set again on create, on activity result and in
 * `setListening`, because the singleton keeps only one of each.
 */
package de.rallerel.KAATV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import de.rallerel.KAATV.base.ChannelKind;

public class FavoriteProgramsActivity extends Activity implements EpgListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener, View.OnKeyListener {
	/**
	 * Changed only by `setListening`. Turning it on rebinds the controller to this activity.
	 */
	private boolean listening;
	private ListView programsList = null;  
	private AppController controller = null;
	/**
	 * Rebuilt on every `showContextMenu` call and null before the first one. The menu listeners
	 * reach it through `getContextMenu`.
	 */
	private ActionMenu contextMenu = null;


	static final int MENU_REMOVE_ID = Menu.FIRST;
	static final int MENU_PLAY_ID = Menu.FIRST + 1;
	static final int MENU_ARCHIVE_ID = Menu.FIRST + 2;
	/**
	 * These four ids are consecutive from `Menu.FIRST`. `MENU_EPG_ID` is the entry marked as
	 * default whenever the menu is shown.
	 */
	static final int MENU_EPG_ID= Menu.FIRST + 3;
	
	// strings for decryption
	private static final String[] strings = new String[] {
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer(""))
	};
	
	 // one-char-based application-specific string 
    // encoder
    private static char[] toCharBuffer(String s) {
		// Uses the same scheme as the decoder, but a one-character string gets 0x2d here and then
		// the index-0 key 42.
		char[] original = s.toCharArray();
		// strings shorter than two chars get their first char xor-ed here
		if (original.length == 1)
		    original[0] ^= (char)0x2d;
		return(original);
    }

    // one-char-based application-specific string 
    // decoder
    private static String decryptString(char[] input) {
		// The key repeats every five positions: index 6 gives 6 % 5 = 1, so key 74. The input
		// array is overwritten, and the result is interned.
		int n = input.length;
		for (int i = 0; n > i; i++) {
		    char c = input[i];
		    int m = 0;
		    switch (i % 5) {
		    case 0: m = 42; break;
		    case 1: m = 74; break;
		    case 2: m = 59; break;
		    case 3: m = 54; break;
		    case 4:
		    default: m = 45; break;
		    }
		    c ^= (char)m;
		    input[i] = c;
		}
		return(new String(input).intern());
    }

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The theme must be set before `super.onCreate` and `setContentView` so the views are
		// built with it. Case 0 stops after the normal theme only when `AppController.guard` is 0;
		// otherwise it falls through, and the last `setTheme` wins. Sizes outside 0 to 2 keep the
		// default theme.
		switch (AppUtils.getThemeSize(getApplicationContext())) {
		case 0:
			setTheme(R.style.Theme_Normal);
			if (AppController.guard == 0) {
				break;
			}
		case 1:
			setTheme(R.style.Theme_Large);
			if (AppController.guard == 0) {
				break;
			}
		case 2:
			setTheme(R.style.Theme_VeryLarge);
		}
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_programs_main_layout);

		listening = false;

		controller = AppController.getInstance();
		// The controller is a singleton, so registering here makes `requestStreamUrl` answers
		// arrive in `onResponse` for this activity.
		controller.setContext(this);
		controller.setCallback(this);
		
		programsList = (ListView)findViewById(R.id.programs_list);

		programsList.setOnKeyListener(this);
		programsList.setOnItemClickListener(this);
		programsList.setOnItemLongClickListener(this);	
		programsList.setClickable(true);
		
		// The adapter starts with an empty list, and `reloadFavorites` fills it straight away.
		ArrayList<FavoriteProgram> favoriteChannels = new ArrayList<FavoriteProgram>();
		
		ProgramListAdapter adapter = new ProgramListAdapter(this, favoriteChannels);
		programsList.setAdapter(adapter);

		reloadFavorites();
	}
	
	@Override
	public void onBackPressed() {
		new FavoriteProgramsFinishDialog(this, this, R.string.exit).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		
		// Only request code 1, the one `openArchive` passes to `ArchiveActivity`, is handled. The
		// controller is rebound to this activity before anything else.
		if (requestCode == 1) {
			controller.setCallback(this);
			controller.setContext(this);
				
			/*
			 *  getting remove notification
			 */
			switch (requestCode) {
	
			case 1:
				if (intent != null) {
					Bundle extras = intent.getExtras();
					boolean updateFavorites = false;
					if (extras != null) {
						// A missing extra reads as false, so the parent is refreshed only when the
						// returned intent explicitly sets the flag.
						updateFavorites = extras.getBoolean(strings[11]);
					}
					if (updateFavorites) {
						notifyParentRefresh();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onResponse(ProgramsResult result) {
		// On a non-zero code, `msg` must not be null, because `equals` is called on it. An empty
		// message falls back to the `login_failed` text.
		if (result.getErrorCode() != 0) {
			String msg = result.getErrorMessage();
			AppUtils.showTextToast(
					FavoriteProgramsActivity.this,
					(msg.equals("")) ? getResources().getString(
						R.string.login_failed) : msg, Toast.LENGTH_LONG);
			// Error kinds known to `ChannelKind` close the screen. Other error codes still go on
			// to the state switch below.
			if (new ChannelKind().isKnownKind(result.getErrorCode())) {
				finish();
				return;
			}
		}
		String[] urls;
		// `UrlOrdinalMap.ordinals` turns the state's ordinal into a case number. Only case 1 acts;
		// every other state is ignored.
		switch (UrlOrdinalMap.ordinals[result.getState().ordinal()]) {
		case 1:
			String streamUrl = result.getStreamUrl();
			// A non-empty URL is rewritten with `replace` and cut by `split`. Only the first piece
			// becomes the intent's data URI, with MIME type `strings[9]`. An empty URL shows the
			// `url_failed` toast. After starting the viewer, the toast is skipped only when
			// `AppController.guard` is 0.
			if (streamUrl.length() != 0) {	
				streamUrl = streamUrl.replace(strings[10], strings[7]);
				urls = streamUrl.split(strings[6]);
				
				Intent intent = new Intent(strings[8]);
				Uri uri = Uri.parse(urls[0]);
				intent.setDataAndType(uri, strings[9]);
				startActivity(intent);
				if (AppController.guard == 0) {
					break;
				}
			}
			AppUtils.showTextToast(
					FavoriteProgramsActivity.this,
					getResources().getString(R.string.url_failed),
					Toast.LENGTH_LONG);
			break;

		default:
			break;
		}

	}

	public void setListening(boolean listening) {
		this.listening = listening;

		// Turning listening off leaves the controller bound as it was.
		if (this.listening) {
			controller.setContext(this);
			controller.setCallback(this);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {	
	}

	
	/*
	 * Item is clicked
	 * Try to play
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FavoriteProgram program = (FavoriteProgram) programsList
				.getItemAtPosition(position);		
		playProgram(program);
	}

	/*
	 * Long click on item
	 * Show context menu in this case
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The item comes from the clicked list's own adapter, and a null item is ignored.
		// `setDefaultEntry` is called only after `show`.
		ProgramListAdapter adapter = (ProgramListAdapter) ((ListView) (parent))
				.getAdapter();
		FavoriteProgram program = adapter.getItem(position);		
		if (program != null) {
			showContextMenu(program);
			contextMenu.show(view);
			contextMenu.setDefaultEntry(MENU_EPG_ID);
		}
		return true;
	}

	/*
	 * A key has been pressed on the list
	 * Decide what to do; unhandled cases fall through to the next key
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events are handled; key-up and other actions return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			FavoriteProgram program; 

			switch (keyCode) {
			/*
			 * Remove selected program
			 */
			case KeyEvent.KEYCODE_D:
				program = (FavoriteProgram) programsList.getSelectedItem();
				if (program != null) {
					confirmRemove(program);
					return true;
				}

			case KeyEvent.KEYCODE_S:
				if (programsList.getSelectedItem() != null) {
					showParentOptionsMenu();
					return true;
				}

			/*
			 * Show context menu for selected program
			 */
			case KeyEvent.KEYCODE_M:
				program = (FavoriteProgram) programsList.getSelectedItem();
				if (program != null) {
					showContextMenu(program);
					contextMenu.show(programsList);
					contextMenu.setDefaultEntry(MENU_EPG_ID);
					return true;
				}

			/*
			 * Open archive for selected program
			 */
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_A:
				program = (FavoriteProgram) programsList.getSelectedItem();
				if (program != null) {
					openArchive(program);
					return true;
				}
				break;

			case KeyEvent.KEYCODE_T:
				break;

			case KeyEvent.KEYCODE_V:
				selectParentVodTab();
				return true;

			default:
				return false;
			}
			selectParentLiveTab();
			return true;
		}
		return false;

	}
	
	/*
	 * Reload favorites with the saved sort order
	 */
	public void reloadFavorites() {
		SortOrder order = AppUtils.getSavedSortOrder(this);
		loadFavorites(order);
	}
	
	/*
	 * Load favorite programs ordered by parameter passed
	 */
	public void loadFavorites(SortOrder order) {
		// The database is opened and closed around a single read. The list comes back already
		// sorted by `order`.
		EpgDatabase epgDatabase = new EpgDatabase(this).open();

		ArrayList<FavoriteProgram> favoriteChannels = epgDatabase.getFavoritePrograms(order);
		epgDatabase.close();

		ProgramListAdapter adapter = (ProgramListAdapter) programsList.getAdapter();
		// The adapter is installed in `onCreate`, so it is normally present here. Setting it again
		// and notifying it redraws the rows with the new items.
		if (adapter != null) {
			adapter.setItems(favoriteChannels);
		}
		programsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/*
	 * Start playing
	 */
	private void playProgram(FavoriteProgram program) {
		String code;

		if (null != program) {
	
			// A hidden program needs a non-empty parental code, or no request is sent. The code
			// itself is not passed on: the request carries only the channel number and start time,
			// and the answer arrives in `onResponse`.
			if (program.isHidden()) {
				code = controller.getParentalCode();
				if ("".equals(code)) {
					AppUtils.showTextToast(
							FavoriteProgramsActivity.this,
							getResources().getString(R.string.parental_code_empty),
							Toast.LENGTH_LONG);
					return;
				} 
			} 
			controller.requestStreamUrl(program.getNumber(), program.getStartTime());
		}
	}
	
	/*
	 * Ask user to remove a program
	 * Or it will be removed without confirmation
	 */
   private void confirmRemove(FavoriteProgram program) {
		Context c = getBaseContext();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(c);
		// When the preference has never been stored, it reads as true, so the dialog is shown.
		boolean checkConfirm = prefs.getBoolean(
				strings[12], true);
		if (checkConfirm) {
			LayoutInflater factory = getLayoutInflater();
			View layout = factory.inflate(R.layout.delete_favorite_programs,
					null);
			
			CheckBox checkBox = (CheckBox) layout
					.findViewById(R.id.delete_favorite_check_not_show_again);
			checkBox.setText(getResources().getString(
					R.string.check_not_show_again));
			String warning = getResources().getString(
					R.string.delete_favorite_program_warning_msg);
			TextView warningText = (TextView) layout
					.findViewById(R.id.delete_favorite_programs_warning_message);
			warningText.setText(warning);
			// The OK listener gets both the checkbox and the program, so it can act on them when
			// confirmed.
			checkBox.setOnCheckedChangeListener(new FavoriteProgramsCheckListener(this));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.warning)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setView(layout)
					.setNegativeButton(android.R.string.cancel,
							new FavoriteProgramsClickListener(this))
					.setPositiveButton(android.R.string.ok,
							new FavoriteConfirmListener(this, checkBox, program)).create().show();
			// The dialog does not block. When `AppController.guard` is 0 the method returns here,
			// and removal is left to the dialog's listeners. In every other case, `remove` runs at
			// once.
			if (AppController.guard == 0) {
				return;
			}
		}
		remove(program);

	}
   
   private void remove(FavoriteProgram program) {
	   		EpgDatabase epgDatabase = new EpgDatabase(this).open();
			// Each row is identified by channel number and start time. The number is widened to
			// `long` for the database call.
			epgDatabase.deleteFavoriteProgram((long) program.getNumber(), program.getStartTime());
			epgDatabase.close();
			notifyParentRefresh();
	}
	
	/*
	 * Ask the parent to refresh the favorites
	 */
	private void notifyParentRefresh() {
		// The parent exists only when this activity is hosted inside another one, and the cast
		// assumes that host is an `LvTvActivity`. The same pattern repeats in the three helpers
		// below.
		if (getParent() != null) {
			LvTvActivity parent = (LvTvActivity) getParent();
			if (parent != null) {
				parent.refreshFavorites();
			}
		}
	}

	/*
	 * Show the parent's options menu
	 */
	private void showParentOptionsMenu() {
		if (getParent() != null) {
			LvTvActivity parent = (LvTvActivity) getParent();
			if (parent != null) {
				parent.showOptionsMenu();
			}
		}
	}

	/*
	 * Switch the parent to the live tab
	 */
	private void selectParentLiveTab() {
		if (getParent() != null) {
			LvTvActivity parent = (LvTvActivity) getParent();
			if (parent != null) {
				parent.selectLiveTab();
			}
		}		
	}
	
	/*
	 * Switch the parent to the VOD tab
	 */
	private void selectParentVodTab() {
		if (getParent() != null) {
			LvTvActivity parent = (LvTvActivity) getParent();
			if (parent != null) {
				parent.selectVodTabIfSubscribed();
			}
		}		
	}
	
	/*
	 * Show context menu 
	 * All commands for selected item in context menu
	 */
	private void showContextMenu(FavoriteProgram program) {
		Resources resources = getResources();
		String header = resources.getString(R.string.remove_fav_channel);
		// All four entries are created on every call. The archive and EPG entries share the
		// `epg_icon` drawable.
		MenuEntry entry1 = new MenuEntry(MENU_REMOVE_ID, header, resources.getDrawable(R.drawable.delete));
		header = resources.getString(R.string.play_video);
		MenuEntry entry2 = new MenuEntry(MENU_PLAY_ID, header, resources.getDrawable(R.drawable.play_icon));
		header = resources.getString(R.string.show_archive);
		MenuEntry entry3 = new MenuEntry(MENU_ARCHIVE_ID, header, resources.getDrawable(R.drawable.epg_icon));
		header = resources.getString(R.string.show_epg);
		MenuEntry entry4 = new MenuEntry(MENU_EPG_ID, header, resources.getDrawable(R.drawable.epg_icon));
		contextMenu = new ActionMenu(this, 1);
		contextMenu.addEntry(entry1);
		contextMenu.addEntry(entry2);
		// With an archive, the EPG entry is added only when `AppController.guard` is not 0.
		// Without an archive, it is always added.
		if (program.hasArchive()) {
			contextMenu.addEntry(entry3);
			if (AppController.guard != 0) {
				contextMenu.addEntry(entry4);
			}
		} else {
			contextMenu.addEntry(entry4);
		}
		// The item listener is bound to this one program, so each menu acts only on the item it
		// was opened for.
		contextMenu.setActionListener(new FavoriteProgramsItemClickListener(this, program));
		contextMenu.setCallback(new FavoriteProgramsCallback(this));
	}

	
	
	
	/*
	 * Open the archive for the day of the program
	 * Can be called when "Archive" button has been pressed
	 */
	private void openArchive(FavoriteProgram program) {
		// Programs that fail `AppUtils.isWithinTwoWeeks` get the `no_archive` toast instead of the
		// archive screen.
		if (AppUtils.isWithinTwoWeeks(program.getStartTime())) {
			Intent broadIntent = new Intent(this, ArchiveActivity.class);
			broadIntent.putExtra(strings[1], program.getNumber()); //$NON-NLS$
			broadIntent.putExtra(strings[4], program.getStartTime()); //$NON-NLS$
			broadIntent.putExtra(strings[5], program.getEndTime()); //$NON-NLS$
			// The start time is in seconds, so it is multiplied by 1000 for `Date` and divided
			// back after truncation. For example, 1000 s becomes 1,000,000 ms, keeping the extra
			// in seconds like the start and end times.
			long broadcastDate = program.getStartTime() * 1000L;
			Date newBroadcastDate = new Date(broadcastDate);
			newBroadcastDate = AppUtils.truncateToDay(newBroadcastDate);
			broadcastDate = newBroadcastDate.getTime() / 1000L;
			broadIntent.putExtra(strings[0], broadcastDate); //$NON-NLS$
			broadIntent.putExtra(strings[2], true); //$NON-NLS$
			// This flag is the inverse of `hasArchive`.
			broadIntent.putExtra(strings[3], !program.hasArchive()); //$NON-NLS$
			// Request code 1 is the only code that `onActivityResult` reacts to.
			startActivityForResult(broadIntent, 1);
			// Same guard pattern as in `confirmRemove`: when `AppController.guard` is not 0, the
			// toast below also shows after the archive is started.
			if (AppController.guard == 0) {
				return;
			}
		}
		AppUtils.showTextToast(
				FavoriteProgramsActivity.this,
				getResources().getString(R.string.no_archive),
				Toast.LENGTH_LONG);
	}

	/**
	 * These static helpers let the listener and callback classes reach this activity's private
	 * members.
	 */
	static void openArchiveFrom(FavoriteProgramsActivity activity,
			FavoriteProgram currentProgram) {
		activity.openArchive(currentProgram);
	}

	static ActionMenu getContextMenu(
			FavoriteProgramsActivity favoriteProgramsActivity) {
		return favoriteProgramsActivity.contextMenu;
	}

	static void removeFrom(FavoriteProgramsActivity activity,
			FavoriteProgram program) {
		activity.remove(program);
	}

	static void playFrom(FavoriteProgramsActivity activity,
			FavoriteProgram program) {
		activity.playProgram(program);
	}

	static void confirmRemoveFrom(FavoriteProgramsActivity activity,
			FavoriteProgram program) {
		activity.confirmRemove(program);
		
	}
	
	/*
	 * Archive button in item has been pressed
	 * Call openArchive() to act with selected item
	 */
	public void OpenArchiveFromFavoriteProgram(View v) {
		// The view must be an `EpgButton`. A button without a program does nothing.
		EpgButton button = (EpgButton) v;
		if (button != null) {
			FavoriteProgram program = button.getProgram();
			if (program != null) {
				openArchive(program);
			}
		}

	}
	

	/*
	 * Remove button in item has been pressed
	 * Call confirmRemove() to act with selected item
	 */
	public void RemoveFavoriteProgram(View v) {
		// The view must be a `RemoveButton`. A button without a program does nothing, and
		// otherwise removal still goes through the confirmation preference.
		RemoveButton button = (RemoveButton) v;
		if (button != null) {
			FavoriteProgram program = button.getProgram();
			if (program != null) {
				confirmRemove(program);
			}
		}
	}

	

}
