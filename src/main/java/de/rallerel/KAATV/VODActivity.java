/*
 * Lists video-on-demand films in a paged grid, filtered by a genre spinner. It first asks the
 * shared AppController for the genre list and registers itself as that controller's callback. The
 * answers come back through onResponse: a genre list loads page 1 of the current genre, a film
 * list fills the grid and starts a poster thread, and a film URL launches a player intent. Taps,
 * keys and swipes drive paging through nextPage and prevPage, which keep the page field and ask
 * for pages on the current genre. Helper listener classes reach private state through the static
 * accessors. The details dialog is built once by onCreateDialog and refreshed by onPrepareDialog.
 */
package de.rallerel.KAATV;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import de.rallerel.KAATV.base.ChannelDetails;
import de.rallerel.KAATV.base.ChannelKind;

public class VODActivity extends Activity implements View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, EpgListener {

	/**
	 * Eight strings rebuilt at class load. Their uses: [0] is a shared-preferences key, [1] is the
	 * genre that needs a provider code, [2] is the split pattern for film URLs, [3] is the intent
	 * MIME type, [6] is replaced by [4] in URLs, [5] is a toast text and [7] is the intent action.
	 */
	private static final String[] stringTable = new String[] {
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars(""))
	};

	/**
	 * Referenz Controller auf alle Daten
	 * @var AppController 
	 */
	private AppController repository = null;
	
	/**
	 * Das Grid View für die Filmanzeige
	 * @var VODGridView
	 */
	private VODGridView filmGrid = null;
	
	/**
	 * Spinner für die Filmgenres
	 * @var Spinner
	 */
    private Spinner genreSpinner = null;
    
    /**
     * Breite eines Film Elementes auf dem Bildschirm
     */
    private int itemWidth;

    /**
     * Höhe eines Film Elementes auf dem Bildschirm
     */
    private int itemHeight;

    /**
     * Breite des Details Teils eines Film Elementes auf dem Bildschirm
     */
    private int detailsWidth;
    
    /**
     * Aktuelle Darstellungsseite
     */
    private int page;
    
    /**
     * Beim Empfang der Genres automatisch das erste Genre laden
     */
    private Boolean autoSelect;
    
    /**
     * Name des aktuellen Genres
     */
    private String currentGenre;
    
    /**
     * Flag für Empfangsmodus auf Events vom Controller
     */
    private boolean listening;
    
    /**
     * Zusätzliches Layout zur Filmliste
     */
    private RelativeLayout layoutEmpty;
    
    /**
     * Dialog-ID für die Filmdetails
     */
    final int detailsDialogId = 1;
    
    /**
     * Erkennt Wischgesten auf dem Grid zum Blättern der Seiten
     */
    private GestureDetector gestureDetector;
    
    /* accessors for the helper listener classes */
    static ChannelDetails setSelectedFilm(final VODActivity activity, final ChannelDetails selectedFilm) {
    	activity.selectedFilm = selectedFilm;
    	// Returns the value it stored, so helper listeners can set it and use it in one
    	// expression.
    	return selectedFilm;
    }

    static AppController getRepository(final VODActivity activity) {
    	return activity.repository;
    }

    static VODGridView getFilmGrid(final VODActivity activity) {
    	return activity.filmGrid;
    }

    static int getItemWidth(final VODActivity activity) {
    	return activity.itemWidth;
    }

    static int getItemHeight(final VODActivity activity) {
    	return activity.itemHeight;
    }

    static int getDetailsWidth(final VODActivity activity) {
    	return activity.detailsWidth;
    }

    static String setCurrentGenre(final VODActivity activity, final String currentGenre) {
    	activity.currentGenre = currentGenre;
    	return currentGenre;
    }

    static String getCurrentGenre(final VODActivity activity) {
    	return activity.currentGenre;
    }

    static Boolean setAutoSelect(final VODActivity activity, final Boolean autoSelect) {
    	activity.autoSelect = autoSelect;
    	return autoSelect;
    }

    static Boolean getAutoSelect(final VODActivity activity) {
    	return activity.autoSelect;
    }

    static void callNextPage(final VODActivity activity) {
    	activity.nextPage();
    }

    static void callPrevPage(final VODActivity activity) {
    	activity.prevPage();
    }
    
    @Override
	/**
	 * Erzeuge unser Layout View
	 */
	public void onCreate(Bundle savedInstanceState) {
		
		/*
		 * Stellen ein ausgewähltes Thema
		 */
		switch (AppUtils.getThemeSize(this.getApplicationContext())) {
		// Case 0 sets the normal theme and stops there when AppController.guard is 0; otherwise it
		// falls through and the last setTheme call wins. Sizes other than 0 to 2 set no theme.
		case 0:
			setTheme(R.style.Theme_Normal);
			if (AppController.guard == 0)
				break;
		case 1:
			setTheme(R.style.Theme_Large);
			if (AppController.guard == 0)
				break;
		case 2:
			setTheme(R.style.Theme_VeryLarge);
			break;
		}

    	// Must run before setContentView; Android rejects window features requested after content
    	// has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		super.onCreate(savedInstanceState);

        // Layout setzen	
        setContentView(R.layout.vod_main_layout);
		
		// Starting with an empty currentGenre and autoSelect true lets the first genre response
		// pick the first genre and load its films.
		listening = false;
		currentGenre = "";
		autoSelect = true;
		
		selectedFilm = null;
		detailsDialog = null;
		// The controller is a shared instance. Setting its context and callback sends its answers
		// to this activity's onResponse.
		this.repository = AppController.getInstance();
		repository.setContext(this);
		repository.setCallback(this);
    	
        // Suche das VOD View Element für die Filmliste
        filmGrid  = (VODGridView)findViewById(R.id.vod_grid);
    	filmGrid.setOnItemClickListener(this);
        filmGrid.setClickable(true);
        filmGrid.setOnKeyListener(this);
        // Fed by onTouch, so swipes on the grid reach VodGestureListener, which can page through
        // callNextPage or callPrevPage.
        gestureDetector = new GestureDetector(this, new VodGestureListener(this));
        filmGrid.setOnTouchListener(this);
        
        filmGrid.setFocusLocked(false);
        
        // Pages are numbered from 1. prevPage refuses to go below 1.
        page = 1;

    	DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Breite eine Elementes in Pixel für Movie in Grid
        itemWidth = (int)(120f * metrics.densityDpi / 160f + 0.5);        
        detailsWidth = (int)(250f * metrics.densityDpi / 160f + 0.5);        
       
        // Höhe eines Elementes in Pixel für Movie in Grid
        itemHeight = (int)(metrics.densityDpi * 200f / 160f + 0.5);        
        
        // Erzeuge den Spinner für die Genre Auswahl und Filtern
        genreSpinner  = (Spinner)findViewById(R.id.genres_spinner);
        genreSpinner.setOnItemSelectedListener(new VodItemSelectedListener(this));

        /*
         * Erzege einen Adapter für die Genres
         */
        GenreSpinnerAdapter _genreAdapter = new GenreSpinnerAdapter(this, new ArrayList<ConfigEntry> ());
        // Starts empty; the first genre response in onResponse fills it through setGenres.
        genreSpinner.setAdapter(_genreAdapter);
         
        /**
         * Erzeuge einen Adapter für unsere Filmliste
         */
        VodGridAdapter _gridAdapter = new VodGridAdapter(this, new ArrayList<ChannelDetails> ());
        filmGrid.setAdapter(_gridAdapter);
                
        // EmptyLayout ausblenden, falls vorhanden
        layoutEmpty = null;
        if (layoutEmpty != null)    
        	layoutEmpty.setVisibility(View.GONE);
        
        /*
         * Initiales Laden der Genres 
         */
        repository.requestVodCategory("", "");
        
        if (AppUtils.unusedCounter != 0)
        	AppController.guard++;
	}

	
	/**
	 * Setze den aktuellen Empfangsmodus für Events vom Controller
	 * @param listening
	 */
	public void setListening(boolean listening){
		
		// Setting true also registers this activity with the controller again. False only stores
		// the flag.
		this.listening = listening;
		if (listening == true){
			repository.setContext(this);
			repository.setCallback(this);
		}
	}

	/**
	 * Füllt den Spinner mit den Genres
	 * @param response
	 */
	public void refreshGenres(ProgramsResult response){

		ArrayList<ConfigEntry> groupList = response.getItems();

		// Takes the first entry's first value as the current genre and refills the existing
		// spinner adapter. This happens only while autoSelect is on and the list is not empty.
		if ((autoSelect == true) && (groupList.size() > 0)){
			ConfigEntry item = groupList.get(0);
			currentGenre = item.getFirstValue();
			
			// Intiales Füllen der Grid View mit ersten Genre
			GenreSpinnerAdapter _adapter = (GenreSpinnerAdapter)genreSpinner.getAdapter();
	        if (_adapter != null){
	        	_adapter.setGenres(response.getItems());
	        }
	        
	        genreSpinner.setAdapter(_adapter);
	        _adapter.notifyDataSetChanged();
		}

        // Still no genre, because autoSelect is off or the list is empty. A new adapter is built
        // only if the spinner has none yet.
        if ("".equals(currentGenre)){
        	Spinner spinner = genreSpinner;
        	if ((spinner == null) || (spinner.getAdapter() != null)){
        		return;
        	}
        	
        	GenreSpinnerAdapter adapter = new GenreSpinnerAdapter(this, response.getItems());
        	spinner.setAdapter(adapter);
    		adapter.notifyDataSetChanged();
	        
    		if (AppController.guard == 0)
    			return;
        }

		ArrayList<ConfigEntry> list = response.getItems();
		for (int i = 0; i < list.size(); i++) {
			if (AppController.guard != 0)
				break;
		}
	}	

	@Override
	protected Dialog onCreateDialog (int id){
		Dialog retval = null;
		
		switch (id) {
		// Usable as a case label because detailsDialogId is a final int set from a constant.
		case detailsDialogId:
			int resourceId = R.style.Theme_Normal;
			// Picks the dialog theme from the same size setting as onCreate. Case 1 falls through
			// to the very large theme when AppController.guard is not 0.
			switch (AppUtils.getThemeSize(this.getApplicationContext())) {
			case 0:
				resourceId = R.style.Theme_Normal;
				break;
			case 1:
				resourceId = R.style.Theme_Large;
				if (AppController.guard == 0)
					break;
			case 2:
				resourceId = R.style.Theme_VeryLarge;
				break;
			}			
			// Wrapping the activity in a themed context styles the dialog alone and leaves the
			// activity's own theme untouched.
			Context c = new ContextThemeWrapper(this, resourceId);
			// The activity keeps this dialog for later showDialog calls. Later films reach it
			// through onPrepareDialog, not through this method.
			detailsDialog = new VodDialog(c, this, selectedFilm); 
			detailsDialog.setVodInfo(selectedFilm);
			detailsDialog.setOnCancelListener(new VodCancelListener(this));
			retval = detailsDialog;
			break;
			
		default:
			retval = super.onCreateDialog(id);
		}
		return retval;
	}
	
	/**
	 * Behandelt alle übermittelnden Antworten vom Controler
	 * Zu behandeln z.B. Laden der Film Liste von einem Genre
	 * @param response
	 */
	@Override
	public void onResponse(ProgramsResult response){
		// On an error the toast shows the server message, or login_failed when the message is
		// empty. The activity finishes only for error codes that ChannelKind.isKnownKind accepts;
		// other errors go on to normal handling.
		if (response.getErrorCode() != 0){
			String message = response.getErrorMessage();

			if (message.equals("")){
				message = getResources().getString(R.string.login_failed);
			}

			AppUtils.showTextToast(this, message, 1);
			ChannelKind _kind = new ChannelKind();
			if (_kind.isKnownKind(response.getErrorCode()) == true){
				finish();
				return;
			}
		}
			
		
		// SourceOrderMap turns the response state into a case number: 1 is the genre list, 2 is
		// one page of films, 3 is a film URL. Other numbers are ignored.
		switch (SourceOrderMap.sourceOrder[response.getState().ordinal()]) {
			case 1: // Film Genre Liste
				ArrayList<ConfigEntry> groupList = response.getItems();
				
				if ((autoSelect == true) && (groupList.size() > 0)){
					ConfigEntry item = groupList.get(0);
					
					// A genre already chosen through selectGenre is kept; selectGenre asks for
					// categories again, and this branch then loads that genre's films.
					if ("".equals(currentGenre)){
						currentGenre = item.getFirstValue();
					}
					
					// Intiales Füllen der Grid View mit ersten Genre
					GenreSpinnerAdapter _adapter = (GenreSpinnerAdapter)genreSpinner.getAdapter();
			        if (_adapter != null){
			        	_adapter.setGenres(response.getItems());
			        }
			        
			        genreSpinner.setAdapter(_adapter);
			        _adapter.notifyDataSetChanged();
			        
			        String providerCode = "";
			        // Only the genre equal to stringTable[1] sends the provider code stored in
			        // default shared preferences, defaulting to "". Every other genre sends "".
			        if (currentGenre.equals(stringTable[1])){
			        	providerCode = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getString(stringTable[0], "");
			        }
			        
					// Keeps the grid from dropping focus while the list reloads. Case 2 releases
					// the lock after the films arrive.
					filmGrid.setFocusLocked(true);
			        // Always asks for page 1 here, while the page field is reset only in
			        // selectGenre and onCreate.
			        repository.requestVodList(currentGenre, 1, providerCode);
			        if (AppController.guard == 0)
			        	return;
				}

				ArrayList<ConfigEntry> list = response.getItems();
				
				for (int i = 0; i < list.size(); i++) {
					if (AppController.guard != 0)
						return;

					ConfigEntry _item = list.get(i);
		
					if (_item.getFirstValue() == currentGenre){
						break;
					}
				}

				if (AppController.guard == 0)
					return;

			case 2: // Setze ein, welche Filme wir haben
				VodGridAdapter _adapter = (VodGridAdapter)filmGrid.getAdapter();
				// A successful response replaces the grid items with the received films, and a
				// failed one empties the grid. In both cases the adapter is then told to redraw.
				if (_adapter != null){
					if (response.hasFailed() == false){
						if ((response.getFilms().size() > 0) && (layoutEmpty != null))
							layoutEmpty.setVisibility(View.VISIBLE);
						
						_adapter.setItems(response.getFilms());
						
						if (AppController.guard != 0){
							_adapter.clear();
						}
					}
					else
						_adapter.clear();
				}	

				_adapter.notifyDataSetChanged();

				filmGrid.setFocusLocked(false);
				
				// Scrolls back to the first cell and, when there are films, starts poster loading.
				reloadGrid();
				
				if (AppController.guard == 0)
					return;

			case 3: {// Starte den Film Player
				
				String videoFile = response.getFilmUrl();
				// A non-empty URL has stringTable[6] replaced by stringTable[4] and is cut at the
				// first match of stringTable[2]. The split treats that string as a regular
				// expression. The part before the cut becomes the data URI of an intent with
				// action stringTable[7] and type stringTable[3].
				if (videoFile.length() != 0){
					String realFile = videoFile.replace(stringTable[6], stringTable[4]);
					
					Uri _path = Uri.parse(realFile.split(stringTable[2])[0]);
					Intent playerIntent = new Intent (stringTable[7]);
		   			playerIntent.setDataAndType(_path,stringTable[3]);
		   			
		   			startActivity(playerIntent);
		   			if (AppController.guard == 0)
		   				return;
	   			}
	   			
	   		    // Reached for an empty URL, and after a launch only when AppController.guard is
	   		    // not 0.
	   		    AppUtils.showTextToast(this, stringTable[5], 1);
	   			
	   			break;
	   			
			}
		}
	}
	
    /**
     * Starte einen Lade Vorgang für eine bestimmte Genre Auswahl
     */
    public void selectGenre(String key){
    	
    	// Ignores genre picks until the controller holds a data store.
    	if (repository.getDataStore() == null)
    		return;
    	
    	currentGenre = key;
    	// A new genre always starts again at its first page.
    	page = 1;

        String providerCode = "";

        if (currentGenre.equals(stringTable[1])){
        	providerCode = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getString(stringTable[0], "");
        }

		if (layoutEmpty != null)
			layoutEmpty.setVisibility(View.GONE);
		
    	// Asks for categories with the chosen genre. onResponse case 1 then keeps currentGenre and
    	// loads page 1 of its films.
    	repository.requestVodCategory(currentGenre, providerCode);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		selectedFilm = null;
		// Closes any open details dialog before a new film is chosen, so only one is shown.
		if (detailsDialog != null)
			detailsDialog.dismiss();
		
		selectedFilm = null;
		VODGridView _gridView = (VODGridView)parent;
		VodGridAdapter _gridAdapter = (VodGridAdapter)_gridView.getAdapter();
		ChannelDetails _info = _gridAdapter.getItem(pos);
		if (_info == null)
			return;

		// A cell that is neither expired nor active opens the details dialog. An expired cell
		// moves to the next page, and an active cell moves to the previous page. Each of these
		// stops there when AppController.guard is 0.
		if (!_info.isExpired() && !_info.isActive()){
			selectedFilm = _info;
	    	showDialog(detailsDialogId);
	    	if (AppController.guard == 0)
	    		return;
		}

		if (_info.isExpired()){
			nextPage();
			if (AppController.guard == 0)
				return;
		}

		prevPage();
	}
	
	/**
	 * Das momentan ausgewählten Mediaplayer
	 */
	private ChannelDetails selectedFilm;
	
	/**
	 * Zu verwendener Media Dialog, gleich mit dem Hints Layout
	 */
	private VodDialog detailsDialog;

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
           super.onSaveInstanceState(savedInstanceState);
        }

	@Override
	protected void onStart(){
		super.onStart();
		repository.setContext(this);
		repository.setCallback(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled, so one press acts once. Key-up events and unlisted
		// keys go on to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (event.getKeyCode()){
				case KeyEvent.KEYCODE_DPAD_CENTER:// 23
				case KeyEvent.KEYCODE_ENTER:// 66
				case KeyEvent.KEYCODE_MEDIA_PLAY:// 126
					// With the grid focused, confirm keys act on the selected cell by the same
					// rules as onItemClick.
					if (filmGrid.isFocused()){
						VodGridAdapter _gridAdapter = (VodGridAdapter)filmGrid.getAdapter();
						if (_gridAdapter != null){
							int pos = filmGrid.getSelectedItemPosition();
							if (pos != AdapterView.INVALID_POSITION){
								ChannelDetails _info = _gridAdapter.getItem(pos);
								if (_info != null){
									if (!_info.isExpired() && !_info.isActive()){
										selectedFilm = null;
										if (detailsDialog != null)
											detailsDialog.dismiss();
					
										selectedFilm = _info;
								    	showDialog(detailsDialogId);
								    	if (AppController.guard == 0)
								    		return true;
									}

									if (_info.isExpired()){
										nextPage();
										if (AppController.guard == 0)
											return true;
									}

									prevPage();
									return true;
								}
							}
						}
						
						if (AppController.guard == 0)
							break;
					}
					if (genreSpinner.isFocused()){
						genreSpinner.performClick();
						return true;
					}
					
					break;

				// Letter keys are shortcuts: B opens the favourites tab, C opens the genre
				// spinner, N or fast-forward goes to the next page, P or rewind goes to the
				// previous page, S opens the options menu and T opens the live tab.
				case KeyEvent.KEYCODE_B:// 30
					selectParentFavoritesTab();
					return true;

				case KeyEvent.KEYCODE_C:// 31
					genreSpinner.performClick();
					return true;

				case KeyEvent.KEYCODE_N:// 42
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:// 90
					nextPage();
					return true;

				case KeyEvent.KEYCODE_P:// 44
				case KeyEvent.KEYCODE_MEDIA_REWIND:// 89
					prevPage();
					return true;

				case KeyEvent.KEYCODE_S:// 47
					showParentOptionsMenu();
					return true;

				case KeyEvent.KEYCODE_T:// 48
					selectParentLiveTab();
					return true;
			}
		}
		
        return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		// Returning false leaves the grid's own key handling in place.
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// The gesture detector's result decides whether the touch is consumed.
		return gestureDetector.onTouchEvent(event);
	}
	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clears the chosen film when nothing is selected.
		selectedFilm = null;
	}
	
	/**
	 * Clicked on VOD details button
	 */
    public void VOD_Details(View v){
    	VODDetailsButton detailsButton = (VODDetailsButton)v;
    	if (detailsButton != null){
			// The film comes from the tapped button itself, set earlier through
			// VODDetailsButton.setFilm, not from the grid selection.
			ChannelDetails _info = detailsButton.getFilm();
			if (_info != null){
				if (detailsDialog != null)
					detailsDialog.dismiss();

				selectedFilm = null;
				selectedFilm = _info;
				showDialog(detailsDialogId);
			}
		}
    }

	/**
	 * The stored provider code for the genre that needs it, as its first page is asked for
	 */
	private String pageProviderCode(){
		// Same rule as in onResponse: only the genre equal to stringTable[1] sends the stored
		// provider code.
		return currentGenre.equals(stringTable[1]) ? PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getString(stringTable[0], "") : "";
	}

	private void nextPage(){
		if (filmGrid != null){
			// Refuses to go past the controller's page count. On page 3 of 3, 3 + 1 > 3 shows
			// next_film_limit and leaves page unchanged.
			int maxPage = repository.getDataStore().getPageCount();
			if ((page + 1) > maxPage){
		    	AppUtils.showTextToast(this, getResources().getString(R.string.next_film_limit), 0);
		    	return;
			}
			
			filmGrid.setFocusLocked(true);
			
			// page is increased before the request is sent, so it already holds the requested
			// page.
			repository.requestVodList(currentGenre, ++page, pageProviderCode());
		}
	}

	private void prevPage(){
		if (filmGrid != null){
			// On page 1, 1 − 1 < 1 shows prev_film_limit and sends no request.
			if ((page - 1) < 1){
		    	AppUtils.showTextToast(this, getResources().getString(R.string.prev_film_limit), 0);
		    	return;
			}
			
			filmGrid.setFocusLocked(true);
			
			repository.requestVodList(currentGenre, --page, pageProviderCode());
		}
	}	
	
	/**
	 * Clicked on next Page button
	 * @param v
	 */
	public void NextVODPage(View v){
		nextPage();
	}
	
	/**
	 * Clicked on previous page button
	 * @param v
	 */
	public void PrevVODPage(View v){
		prevPage();
	}
	
    /**
     * Clicked on button for searching a VOD film
     * @param v
     */
    public void SearchFilm(View v){
    	LayoutInflater vi = getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View view = vi.inflate(R.layout.search_vod_dialog, null);
	
    	String msgString = getResources().getString(R.string.search_msg);
		TextView infoText;
		infoText = (TextView)view.findViewById(R.id.search_msg);
		infoText.setText(msgString);
	
		final EditText textInput = (EditText)view.findViewById(R.id.search_text);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Cancel does nothing. OK passes the typed text field to VodSearchClickListener, which is
		// handed this activity.
		alertDialog.setTitle(R.string.search_vod).setIcon(android.R.drawable.ic_dialog_info).setView(view).setNegativeButton(android.R.string.cancel, new VodNoOpClickListener(this)).setPositiveButton(android.R.string.ok, new VodSearchClickListener(this, textInput)).create().show();
    }
    
    /** 
     * Handle a on back event
     */
    @Override
    public void onBackPressed(){
    	// Back opens an exit confirmation dialog instead of closing the activity at once.
    	new VodFinishDialog(this, this, R.string.exit).show();
    }
    
	/**
	 * Methode zur Verpixtlung von statischen Strings
	 * @param value
	 * @return
	 */
    private static char [] toXorChars(String value){
    	
    	char [] chars = value.toCharArray();
    	
    	// Only one-char strings are changed, by XOR with 41. All other strings pass through
    	// unchanged.
    	if (chars.length == 1)
    		chars[0] = (char)(chars[0] ^ 41);
    	
    	return chars;
    }

    /**
     * Methode zur De-Verpixtlung von statischen Strings
     * @param value
     * @return
     */
    private static String decodeChars(char [] value)
    {
        for (int index = 0, count = value.length; count > index; ++index) {
            int mask = 0;
            // The mask cycles every five positions. For example, index 8 gives 8 % 5 = 3 and so
            // uses mask 99. XORing twice with the same mask gives back the original char.
            switch (index % 5) {
            case 0x0:
                mask = 21;
                break;
            case 0x1:
                mask = 37;
                break;
            case 0x2:
                mask = 5;
                break;
            case 0x3:
                mask = 99;
                break;
            default:
                mask = 41;
                break;
            }
            value[index] ^= mask;
        }

        return new String(value).intern();
    }
    
    /**
     * Springt an den Anfang des Grids und startet die Nachbearbeitung in einem eigenen Thread
     */
    private void reloadGrid(){
    	// The grid always jumps to the first cell, even when it is empty.
    	filmGrid.setSelection(0);

    	// No poster thread is started for an empty or missing adapter.
    	if ((filmGrid.getAdapter() == null) ||
    			(filmGrid.getAdapter().getCount() <= 0))
    		return;
    	
    	// Created on the calling thread, so it is bound to that thread's looper while the runnable
    	// itself runs on a new thread.
    	Handler handler = new Handler();
		VodPosterRunnable vodRunnable = new VodPosterRunnable(this, handler);
		Thread thread = new Thread(vodRunnable);
		thread.start();			
	}
    
    /**
     * Wechselt in der Elternaktivität zum Live Tab
     */
	private void selectParentLiveTab(){
    	// getParent is non-null only when this activity is hosted inside another one, which is
    	// cast to LvTvActivity. The same check guards the other two parent helpers.
    	if (this.getParent() != null){
    		LvTvActivity parentActivity = (LvTvActivity)this.getParent();
    		if (parentActivity != null)
    			parentActivity.selectLiveTab();
    	}
	}	  	
	
	/**
	 * Öffnet das Optionsmenü der Elternaktivität
	 */
	private void showParentOptionsMenu(){
    	if (this.getParent() != null){
    		LvTvActivity parent = (LvTvActivity)this.getParent();
    		if (parent != null)
    			parent.showOptionsMenu();
    	}
	}

	/**
	 * Wechselt in der Elternaktivität zum Favoriten Tab
	 */
	private void selectParentFavoritesTab(){
    	if (this.getParent() != null){
    		LvTvActivity parent = (LvTvActivity)this.getParent();
    		if (parent != null)
    			parent.selectFavoritesTab();
    	}
	}
	
    @Override
    protected void onPrepareDialog (int id, Dialog dialog){
    	switch(id) {
        case detailsDialogId:
        	// onCreateDialog builds the dialog only once, so each later showDialog puts the
        	// currently chosen film into it here.
        	if (detailsDialog != null)
        		detailsDialog.updateVod(selectedFilm);
        	break;
	    	
       default:
		}
    }

    /** Page restart processing **/
	@Override
	protected void onRestart(){
    	super.onRestart();

		// The controller is shared, so another activity may have taken over its callback.
		// Registering again here and in onStart sends responses back to this activity.
		repository.setContext(this);
		repository.setCallback(this);
	}
}
