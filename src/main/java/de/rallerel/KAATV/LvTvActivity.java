/*
 * Main screen with tabs for channels, favorite programs, VOD (only when the controller reports a
 * valid session) and about, each an embedded activity created by the TabHost. A RadioGroup of
 * buttons mirrors the tabs: selectTab keeps button and tab in step, and activateTab tells the
 * embedded activities which one is active or listening. The options menu is rebuilt for the
 * current tab each time it is prepared. Sort choices are stored before the embedded lists reload.
 * Settings results and controller responses in onResponse can refresh the current tab, and the
 * exit item hands result code 33 back to the starting activity.
 */
package de.rallerel.KAATV;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

public class LvTvActivity extends TabActivity
    implements
    TabHost.OnTabChangeListener,
    EpgListener
{ /*@formatter:off*/
    /**
     * Indices 1, 2, 3 and 5 are the favorites, VOD, channels and about tab tags. Index 0 is the
     * extra read from Settings results, 4 the genre selected when VOD refreshes, and 6 the
     * preference key for the favorites sort order. The == tag comparisons below depend on the tab
     * tags being these same interned instances handed to newTabSpec.
     */
    private static final String[] strings = { 
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")) };/*@formatter:on*/
    /**
     * Menu IDs for sort options start at these bases, and an item's offset from its base is its
     * sort ID; for example, 302 is favorites sort ID 2 and 401 is channels sort ID 1.
     */
    private static final int FAVORITE_SORT_BASE = 300;
    private static final int CHANNEL_SORT_BASE = 400;
    /**
     * Shared controller, assigned in onCreate; selectTab, setupRadioButtons and the menu code read
     * its session state.
     */
    private AppController model;

    // Accessor used by the tab listener classes
    static AppController getModel(LvTvActivity activity)
    {
        return activity.model;
    }

    /**
     * Checks the radio button for tab index iTab and, when asked, switches the tab as well.
     * Without a valid session there is no VOD tab, so the indices shift: 2 maps to About and 3 to
     * Settings. With a session, 2 is Video, 3 is About and 4 is Settings.
     */
    private void selectTab(int iTab, boolean bSetCurrent)
    {
        if (bSetCurrent) {
            getTabHost().setCurrentTab(iTab);
        }

        switch (iTab) {
        case 0:
            ((RadioButton) findViewById(R.id.btnLiveTV)).setChecked(true);
            break;
        case 1:
            ((RadioButton) findViewById(R.id.btnFavPrograms)).setChecked(true);
            break;
        case 2:
            if (model.isSessionValid())
                ((RadioButton) findViewById(R.id.btnVideo)).setChecked(true);
            else
                ((RadioButton) findViewById(R.id.btnAbout)).setChecked(true);
            break;
        case 3:
            if (model.isSessionValid())
                ((RadioButton) findViewById(R.id.btnAbout)).setChecked(true);
            else
                ((RadioButton) findViewById(R.id.btnSettings)).setChecked(true);
            break;
        case 4:
            ((RadioButton) findViewById(R.id.btnSettings)).setChecked(true);
            break;
        }
    }

    // Accessor used by the tab listener classes
    static void selectTabOf(LvTvActivity activity, int iTab, boolean bSetCurrent)
    {
        activity.selectTab(iTab, bSetCurrent);
    }

    /**
     * Sets exactly one embedded activity on for the selected tag (channels active, or VOD or
     * favorites listening) and the other two off. An activity not created yet is null and skipped.
     * With guard zero each matching branch returns; otherwise control reaches the final block,
     * which turns all three off. Other tags, such as about, go straight to that final block.
     */
    private void activateTab(String selectedTabTag)
    {
        int guard = AppController.guard;
        if (selectedTabTag == strings[3]) {
            ChannelsActivity channels = (ChannelsActivity) getLocalActivityManager()
                .getActivity(strings[3]);
            if (channels != null) {
                channels.setActive(true);
            }

            VODActivity vod = (VODActivity) getLocalActivityManager().getActivity(strings[2]);
            if (vod != null) {
                vod.setListening(false);
            }

            FavoriteProgramsActivity favorites = (FavoriteProgramsActivity) getLocalActivityManager()
                .getActivity(strings[1]);
            if (favorites != null) {
                favorites.setListening(false);
            }
            if (guard == 0) {
                return;
            }
        }
        if (selectedTabTag == strings[2]) {
            ChannelsActivity channels = (ChannelsActivity) getLocalActivityManager()
                .getActivity(strings[3]);
            if (channels != null) {
                channels.setActive(false);
            }

            VODActivity vod = (VODActivity) getLocalActivityManager().getActivity(strings[2]);
            if (vod != null) {
                vod.setListening(true);
            }

            FavoriteProgramsActivity favorites = (FavoriteProgramsActivity) getLocalActivityManager()
                .getActivity(strings[1]);
            if (favorites != null) {
                favorites.setListening(false);
            }
            if (guard == 0) {
                return;
            }
        }
        if (selectedTabTag == strings[1]) {
            ChannelsActivity channels = (ChannelsActivity) getLocalActivityManager()
                .getActivity(strings[3]);
            if (channels != null) {
                channels.setActive(false);
            }

            VODActivity vod = (VODActivity) getLocalActivityManager().getActivity(strings[2]);
            if (vod != null) {
                vod.setListening(false);
            }

            FavoriteProgramsActivity favorites = (FavoriteProgramsActivity) getLocalActivityManager()
                .getActivity(strings[1]);
            if (favorites != null) {
                favorites.setListening(true);
            }
            if (guard == 0) {
                return;
            }
        }
        ChannelsActivity channels = (ChannelsActivity) getLocalActivityManager().getActivity(strings[3]);
        if (channels != null) {
            channels.setActive(false);
        }

        VODActivity vod = (VODActivity) getLocalActivityManager().getActivity(strings[2]);
        if (vod != null) {
            vod.setListening(false);
        }

        FavoriteProgramsActivity favorites = (FavoriteProgramsActivity) getLocalActivityManager()
            .getActivity(strings[1]);
        if (favorites != null) {
            favorites.setListening(false);
        }
    }

    /**
     * Activates the current tab first, then reloads it: channels fully through refreshData(true),
     * VOD by selecting genre strings[4]. Returns true only for those two tabs; favorites and about
     * are left as they are.
     */
    private boolean refreshCurrentTab()
    {
        String selectedTabTag = getTabHost().getCurrentTabTag();
        boolean handled = false;

        activateTab(selectedTabTag);
        if (selectedTabTag.equals(strings[3])) {
            ChannelsActivity channels = (ChannelsActivity) getLocalActivityManager()
                .getActivity(selectedTabTag);
            channels.refreshData(true);
            handled = true;
        } else if (selectedTabTag.equals(strings[2])) {
            VODActivity vod = (VODActivity) getLocalActivityManager().getActivity(selectedTabTag);
            vod.selectGenre(strings[4]);
            handled = true;
        }

        return handled;
    }

    /**
     * Checked changes on the group go to LvTvTabChangeListener, which reaches back through the
     * static accessors above.
     */
    private void setupRadioGroup()
    {
        ((RadioGroup) findViewById(R.id.radiogroup))
            .setOnCheckedChangeListener(new LvTvTabChangeListener(this));
    }

    /**
     * The Video button is shown only with a valid session, matching the tab that onCreate adds
     * under the same condition; the other four buttons are always shown.
     */
    private void setupRadioButtons()
    {
        ((RadioButton) findViewById(R.id.btnLiveTV)).setVisibility(View.VISIBLE);
        ((RadioButton) findViewById(R.id.btnFavPrograms)).setVisibility(View.VISIBLE);
        if (model.isSessionValid()) {
            ((RadioButton) findViewById(R.id.btnVideo)).setVisibility(View.VISIBLE);
        }
        ((RadioButton) findViewById(R.id.btnAbout)).setVisibility(View.VISIBLE);
        ((RadioButton) findViewById(R.id.btnSettings)).setVisibility(View.VISIBLE);
    }

    /**
     * Same scheme as in LoginActivity with its own five keys: index i uses the key for i % 5, so
     * index 6 uses 110. Interning the result is what makes the tag comparisons with == work.
     */
    private static String decodeString(char[] array)
    {
        int i = 0;
        int len = array.length;
        while (len > i) {
            char c = array[i];
            int m = 0;
            switch (i % 5) {
            case 0:
                m = 127;
                break;
            case 1:
                m = 110;
                break;
            case 2:
                m = 80;
                break;
            case 3:
                m = 109;
                break;
            default:
                m = 89;
                break;
            }
            c ^= m;
            array[i++] = c;
        }
        return new String(array).intern();
    }

    /**
     * A one-char string gets an extra XOR with 89 before decoding; other lengths are copied
     * unchanged.
     */
    private static char[] stringToChars(String string)
    {
        char[] result = string.toCharArray();
        if (result.length == 1) {
            result[0] ^= 89;
        }
        return result;
    }

    /**
     * Tab 2 is the VOD tab only with a valid session, so without one nothing happens.
     */
    public void selectVodTabIfSubscribed()
    {
        if (model.isSessionValid()) {
            selectTab(2, true);
        }
    }

    @Override
    public void onResponse(ProgramsResult result)
    {
        // Only states that LoginOrdinalMap maps to 1 are handled. A failed login shows
        // login_failed and, with guard zero, stops there; otherwise the current tab is refreshed.
        switch (LoginOrdinalMap.ordinals[result.getState().ordinal()])
        {
        case 1:
            if ((!model.isLoggedIn() || result.hasFailed()))
            {
                CharSequence loginFailed = getResources().getString(R.string.login_failed);
                AppUtils.showTextToast(this, loginFailed, Toast.LENGTH_LONG);
                if (AppController.guard == 0)
                    return;
            }
            refreshCurrentTab();
            return;
        default:
            return;
        }
    }

    public void showOptionsMenu()
    {
        openOptionsMenu();
    }

    public void selectFavoritesTab()
    {
        selectTab(1, true);
    }

    /**
     * Request code 0 sends the Settings result to the case 0 branch of onActivityResult.
     */
    public void openSettings()
    {
        startActivityForResult(new Intent(LvTvActivity.this, Settings.class), 0);
    }

    public void selectLiveTab()
    {
        selectTab(0, true);
    }

    /**
     * Does nothing when the favorites tab's activity has not been created yet.
     */
    public void refreshFavorites()
    {
        FavoriteProgramsActivity favorites = (FavoriteProgramsActivity) getLocalActivityManager()
            .getActivity(strings[1]);
        if (favorites != null) {
            favorites.reloadFavorites();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // An OK result with code 0 reads an int extra under strings[0]; it stays -1 if data or
        // extras are missing, and only 6 refreshes the current tab. A non-OK result with code 0
        // falls through to the base class.
        switch (requestCode) {
        case 0:
            if (resultCode == RESULT_OK) {
                int settingID = -1;
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        settingID = extras.getInt(strings[0]);
                    }
                }
                if (settingID == 6) {
                    refreshCurrentTab();
                }
                break;
            }
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back does not finish the activity; a confirmation dialog with the exit text is shown
        // instead.
        LvTvFinishDialog finishDialog = new LvTvFinishDialog(this, this, R.string.exit);

        finishDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // With guard zero, exactly one theme is set for sizes 0, 1 or 2. With guard nonzero the
        // cases fall through, so VeryLarge is set last for all three. Theme and window feature
        // must both be set before super.onCreate and setContentView.
        boolean guard = AppController.guard != 0;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        switch (AppUtils.getThemeSize(getApplicationContext())) {
        case 0:
            setTheme(R.style.Theme_Normal);
            if (!guard)
                break;
            // fall through
        case 1:
            setTheme(R.style.Theme_Large);
            if (!guard)
                break;
            // fall through
        case 2:
            setTheme(R.style.Theme_VeryLarge);
            break;
        default:
            break;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout_new);
        model = AppController.getInstance();

        Resources resources = getResources();
        TabHost tabHost = getTabHost();
        Intent spec = new Intent(this, ChannelsActivity.class);
        // Tabs are added in the order channels, favorites, VOD (with a valid session only), about,
        // which gives the indices that selectTab expects.
        TabHost.TabSpec spec2 = tabHost.newTabSpec(strings[3]);
        Drawable drawable = resources.getDrawable(R.drawable.channels_unselected);

        tabHost.addTab(spec2
            .setIndicator(getResources().getString(R.string.channels), drawable)
            .setContent(spec));

        Intent spec3 = new Intent(LvTvActivity.this, FavoriteProgramsActivity.class);
        TabHost.TabSpec spec22 = tabHost.newTabSpec(strings[1]);
        Drawable drawable2 = resources.getDrawable(R.drawable.favorite_program);

        tabHost.addTab(
            spec22
                .setIndicator(getResources().getString(R.string.fav_programs), drawable2)
                .setContent(spec3));

        if (model.isSessionValid()) {
            Intent spec4 = new Intent(LvTvActivity.this, VODActivity.class);
            TabHost.TabSpec spec23 = tabHost.newTabSpec(strings[2]);
            Drawable drawable3 = resources.getDrawable(R.drawable.vod);
            tabHost.addTab(
                spec23
                    .setIndicator(getResources().getString(R.string.vod), drawable3)
                    .setContent(spec4));
        }
        Intent spec5 = new Intent(LvTvActivity.this, AboutActivity.class);
        TabHost.TabSpec spec24 = tabHost.newTabSpec(strings[5]);
        Drawable drawable4 = resources.getDrawable(R.drawable.info);

        tabHost.addTab(
            spec24
                .setIndicator(getResources().getString(R.string.about), drawable4)
                .setContent(spec5));

        // Buttons are made visible and their listener attached before the first selection, so the
        // initial check of the Live TV button reaches that listener.
        setupRadioButtons();
        setupRadioGroup();

        selectTab(0, true);

        // Attached after the initial selectTab, so that first switch does not run onTabChanged.
        tabHost.setOnTabChangedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int guard = AppController.guard;
        int option = item.getItemId();
        String selectedTabTag;
        ChannelsActivity channels;
        FavoriteProgramsActivity favorites;

        // Sort IDs are folded into option 8 (favorites, 300 to 304) or option 9 (channels, 400 to
        // 404). Other IDs are the ones added in onPrepareOptionsMenu: 1 settings, 2 refresh, 3
        // exit, 6 show/hide, 10 favorites.
        option = (item.getItemId() >= FAVORITE_SORT_BASE &&
            item.getItemId() <= FAVORITE_SORT_BASE + 4 ? 8
            : option);
        option = (item.getItemId() >= CHANNEL_SORT_BASE && item.getItemId() <= CHANNEL_SORT_BASE + 4 ? 9
            : option);

        switch (option)
        {
        case 2: // refresh data
            // Refresh reloads channels through refreshData(true) or favorites with the saved sort
            // order; on other tabs it goes to the base class.
            selectedTabTag = getTabHost().getCurrentTabTag();
            if (selectedTabTag.equals(strings[3])) {
                channels = (ChannelsActivity) getLocalActivityManager()
                    .getActivity(selectedTabTag);
                channels.refreshData(true);
                return true;
            }
            if (selectedTabTag.equals(strings[1])) {
                favorites = (FavoriteProgramsActivity) getLocalActivityManager().getActivity(
                    selectedTabTag);
                favorites.loadFavorites(AppUtils.getSavedSortOrder(this));
                return true;
            }
            return super.onOptionsItemSelected(item);
        case 3: // exit
            // LoginActivity, which started this activity for a result, logs out when it receives
            // 33.
            setResult(33);
            finish();
            return true;
        case 1: // settings
            Intent intent = new Intent(LvTvActivity.this, Settings.class);
            startActivityForResult(intent, 0);
            // With guard nonzero, settings falls through into the following cases, which then act
            // on whichever tab is current.
            if (guard == 0)
                break;
            // fall through
        case 6: // show/hide programs
            selectedTabTag = getTabHost().getCurrentTabTag();
            if (selectedTabTag.equals(strings[3]))
            {
                ((ChannelsActivity) getLocalActivityManager()
                    .getActivity(selectedTabTag)).openShowHide();
                return true;
            }
            if (guard == 0)
                break;
            // fall through
        case 8: // favorites sort order
            selectedTabTag = getTabHost().getCurrentTabTag();
            if (selectedTabTag.equals(strings[1]))
            {
                if (((item.getItemId() >= FAVORITE_SORT_BASE) &&
                    (item.getItemId() <= FAVORITE_SORT_BASE + 6)))
                {
                    // For example, item 303 gives sort ID 3, which is stored under strings[6]
                    // before the favorites reload in that order.
                    int selectedSortId = (item.getItemId() - FAVORITE_SORT_BASE);
                    SortOrder order = AppUtils.getSortOrder(selectedSortId);

                    SharedPreferences.Editor spe = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext()).edit();

                    spe.putInt(strings[6], selectedSortId);
                    spe.commit();
                    favorites = (FavoriteProgramsActivity) getLocalActivityManager()
                        .getActivity(selectedTabTag);
                    favorites.loadFavorites(order);
                }
                return true;
            }
            if (guard == 0)
                break;
            // fall through
        case 9: // channels sort order
            if (getTabHost().getCurrentTabTag().equals(strings[3]))
            {
                if (((item.getItemId() >= CHANNEL_SORT_BASE) &&
                    (item.getItemId() <= CHANNEL_SORT_BASE + 4)))
                {
                    // The channel sort ID is saved through AppUtils and set on the channels
                    // activity before its list is rebuilt.
                    int selectedSortId = (item.getItemId() - CHANNEL_SORT_BASE);

                    AppUtils.setChannelSortMode(selectedSortId, getBaseContext());
                    channels = (ChannelsActivity) getLocalActivityManager()
                        .getActivity(strings[3]);
                    channels.setSortMode(selectedSortId);
                    channels = (ChannelsActivity) getLocalActivityManager()
                        .getActivity(strings[3]);
                    channels.rebuildList();
                }
                return true;
            }
            if (guard == 0)
                break;
            // fall through
        case 10: // favorites
            if (getTabHost().getCurrentTabTag().equals(strings[3])) {
                channels = (ChannelsActivity) getLocalActivityManager().getActivity(
                    strings[3]);
                // Moves the channels list to its first group.
                channels.selectFirstGroup();
            }
            break;
        default:
            break;
        }
        // Reached by unmatched IDs and by cases that break, so the base class sees them.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The menu is cleared and rebuilt each time it is prepared so that its items match the
        // current tab. Settings and exit are always present, and the about tab gets nothing more.
        menu.clear();

        MenuItem item0 = menu.add(0, 1, 0, getResources().getString(R.string.settings));

        item0.setIcon(android.R.drawable.ic_menu_preferences);
        boolean showRefresh = true;
        String selectedTabTag = getTabHost().getCurrentTabTag();

        // These reference comparisons work because getCurrentTabTag returns the interned tag
        // objects from strings.
        if (selectedTabTag != strings[5]) {
            if (selectedTabTag == strings[3]) {
                ChannelsActivity channels = (ChannelsActivity) getLocalActivityManager()
                    .getActivity(strings[3]);
                if (channels != null) {
                    // Refresh is hidden while the channels list is in search mode, and on the VOD
                    // tab.
                    showRefresh = !channels.isSearchMode();
                }
            }
            if (selectedTabTag != strings[2]) {
                if (showRefresh) {
                    MenuItem item = menu.add(0, 2, 0, getResources().getString(R.string.refresh));
                    item.setIcon(R.drawable.refresh);
                }
            }
            if (selectedTabTag == strings[1]) {
                SubMenu subMenu = menu.addSubMenu(getResources().getString(R.string.sort));
                subMenu.setIcon(android.R.drawable.ic_menu_sort_alphabetically);
                subMenu.add(0, FAVORITE_SORT_BASE, 0, getResources().getString(R.string.NO_ORDER));
                subMenu.add(0, FAVORITE_SORT_BASE + 1, 0,
                    getResources().getString(R.string.ORDER_BY_BEGIN_ASC));
                subMenu.add(0, FAVORITE_SORT_BASE + 2, 0,
                    getResources().getString(R.string.ORDER_BY_BEGIN_DESC));
                subMenu.add(0, FAVORITE_SORT_BASE + 3, 0,
                    getResources().getString(R.string.ORDER_BY_CHANNEL_NAME_ASC));
                subMenu.add(0, FAVORITE_SORT_BASE + 4, 0,
                    getResources().getString(R.string.ORDER_BY_CHANNEL_NAME_DESC));
            }
            if (selectedTabTag == strings[3]) {
                ChannelsActivity channels = (ChannelsActivity) getLocalActivityManager()
                    .getActivity(strings[3]);
                // The channel sort submenu, show/hide and favorites items are added only once the
                // channels activity exists.
                if (channels != null) {
                    SubMenu subMenu = menu.addSubMenu(getResources().getString(R.string.sort));

                    subMenu.setIcon(android.R.drawable.ic_menu_sort_alphabetically);
                    subMenu.add(0, CHANNEL_SORT_BASE, 0, getResources()
                        .getString(R.string.NO_ORDER));
                    subMenu.add(0, CHANNEL_SORT_BASE + 1, 0, getResources().getString(
                        R.string.ORDER_BY_CHANNEL_NAME_ASC));
                    subMenu.add(0, CHANNEL_SORT_BASE + 2, 0, getResources().getString(
                        R.string.ORDER_BY_CHANNEL_NAME_DESC));

                    MenuItem item6 = menu.add(0, 6, 0, getResources().getString(
                        R.string.show_hide_programs));
                    item6.setIcon(R.drawable.channels_edit_icon);

                    MenuItem item10 = menu.add(0, 10, 0, getResources().getString(
                        R.string.favorites));
                    item10.setIcon(android.R.drawable.btn_star);
                }
            }
        }
        MenuItem item2 = menu.add(0, 3, 0, getResources().getString(R.string.exit));

        item2.setIcon(android.R.drawable.ic_menu_close_clear_cancel);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onTabChanged(String tabId)
    {
        // Both touch-driven switches and setCurrentTab calls from selectTab arrive here, so
        // activateTab follows every tab change after onCreate.
        activateTab(tabId);
    }
}
