/*
 * Shows the channel list: a group spinner picks a category, and the list below shows that
 * category's channels, its favorites, or EPG search hits. Requests go through the shared
 * AppController, and every answer comes back through onResponse, which dispatches on the result
 * state. Depending on that state it fills the spinner and list, starts a stream in an external
 * player, or patches single rows in place. Favorite state is kept in four places at once: the
 * controller request, SlotPool, the Channel row flag and the data store flags. The activity makes
 * itself the controller's context and callback again in every lifecycle step that brings it
 * forward, and a three-minute stamp decides when the channel list is reloaded with an update.
 */
package de.rallerel.KAATV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.rallerel.KAATV.base.Category;
import de.rallerel.KAATV.base.Channel;
import de.rallerel.KAATV.base.ChannelKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public class ChannelsActivity extends Activity implements View.OnKeyListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
        EpgListener {

    /**
     * Keys and constant texts used for intent extras, preferences and stream handling. Each entry
     * is built once at class load by toChars and then toText, and the code refers to them only by
     * index.
     */
    private static final String[] stringTable = {toText(toChars("")), toText(toChars("")), toText(toChars("")), toText(toChars("")),
            toText(toChars("")), toText(toChars("")), toText(toChars("")), toText(toChars("")),
            toText(toChars("")), toText(toChars("")), toText(toChars("")), toText(toChars("")),
            toText(toChars("")), toText(toChars("")), toText(toChars("")), toText(toChars("")),
            toText(toChars("")), toText(toChars(""))};

    /**
     * Request codes that onActivityResult tells apart; results with any other code are ignored
     * there.
     */
    private static final int REQUEST_ARCHIVE = 1;
    private static final int REQUEST_SHOW_HIDE = 2;
    private static final int REQUEST_PLAYER = 3;
    /**
     * Id of the context menu entry that starts playback; callers make it the default entry after
     * showing the menu.
     */
    private static final int MENU_PLAY = 4;

    private AppController controller;

    private Spinner groupSpinner;
    private ListView channelList;
    private ListView archiveList;

    /**
     * Boxed flag that populateChannels reads through automatic unboxing, so it must be non-null
     * before the first list arrives. onCreate sets it to true, and the static setter lets helper
     * classes change it.
     */
    private Boolean autoSelectGroup;
    /**
     * Number of the channel the user last picked, or -1 for none. onResponse uses it to find the
     * channel that a returned stream URL belongs to.
     */
    private int pendingChannelId;
    /**
     * Id of the shown group, or -1 until the first group list is applied. It is compared with the
     * special ids in AppUtils for the favorites, search and all-channels modes.
     */
    private int currentGroup;
    /**
     * Any non-zero value turns on sorting by ChannelComparator in rebuildList.
     */
    private int sortMode;
    private int viewMode;

    private boolean registered;

    /**
     * Times when the archive screen and the external player were started. onActivityResult
     * compares them with now and reloads the list after more than 180000 ms, which is three
     * minutes.
     */
    private long archiveStartTime;
    private long playStartTime;

    /**
     * Rebuilt on each long press or menu key, so it always belongs to the channel it was opened
     * for.
     */
    private ActionMenu contextMenu;

    /**
     * Static accessors like this one let the helper listener classes, which are given the
     * activity, read and change its private state.
     */
    static int getSortMode(ChannelsActivity activity) {
        return activity.sortMode;
    }

    public ChannelsActivity() {
        controller = null;
        groupSpinner = null;
        contextMenu = null;
        pendingChannelId = -1;
    }

    /**
     * Shifts the instant into local time, cuts it down to a whole multiple of 86400000 ms (one
     * day), and shifts it back. Example with an offset of 3600000: 90000000 + 3600000 = 93600000,
     * which is cut to 86400000; subtracting the offset gives 82800000, the local midnight of that
     * day.
     */
    public static long localMidnight(Date date) {
        long offset = TimeZone.getDefault().getOffset(date.getTime());
        return new Date(((date.getTime() + offset) / 86400000L) * 86400000L - offset).getTime();
    }

    static Boolean setAutoSelectGroup(ChannelsActivity activity, Boolean value) {
        activity.autoSelectGroup = value;
        return value;
    }

    /**
     * Finds the adapter row whose channel number matches and sets its favorite flag, so the star
     * is right on the next redraw. With AppController.guard at 0 the loop scans until the first
     * match and stops there; with any other value it stops after the first row. Without an adapter
     * nothing happens.
     */
    private void setFavoriteFlag(int channelId, boolean favorite) {
        int singleItem = AppController.guard;
        ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            Channel channel = adapter.getItem(i);
            if (channel != null && channel.getNumber() == channelId) {
                channel.setFavorite(favorite);
                if (singleItem == 0) return;
            }
            if (singleItem == 0) continue;
            return;
        }
    }

    /**
     * Writes the new state into both flag tables of the data store, so lists built from it later
     * agree with the row. Each write is skipped when the controller has no data store.
     */
    private void notifyFavoriteChanged(long channelId, boolean added) {
        if (controller.getDataStore() != null) {
            controller.getDataStore().setFlagInOptions(channelId, added);
        }
        if (controller.getDataStore() != null) {
            controller.getDataStore().setFlagForId(channelId, added);
        }
    }

    static void removeFavoriteOf(ChannelsActivity activity, int channelId) {
        activity.removeFavoriteById(channelId);
    }

    static void toggleFavoriteOf(ChannelsActivity activity, Channel channel) {
        activity.toggleFavorite(channel);
    }

    /**
     * Builds a fresh ActionMenu for one channel. Locked channels get the favorite, play and
     * archive entries, plus a favorite-program entry when the channel has an archive; other
     * channels get only the play entry. Ids 1 to 4 tell ChannelMenuListener which entry was
     * chosen.
     */
    private void buildContextMenu(Channel channel) {
        MenuEntry addFavEntry = new MenuEntry(1,
                getResources().getString(R.string.add_remove_fav_channel),
                getResources().getDrawable(android.R.drawable.btn_star_big_on));

        // The play label follows the lock flag: play_video for locked channels, play_audio
        // otherwise. onResponse uses the same flag to choose between two media types for the
        // player intent.
        MenuEntry playEntry = new MenuEntry(MENU_PLAY,
                getResources().getString(channel.isLocked() ? R.string.play_video : R.string.play_audio),
                getResources().getDrawable(R.drawable.play_icon));

        // Text and icon depend on hasArchive. Without an archive the same entry offers the EPG,
        // and openArchiveActivity passes that case on as an extra.
        MenuEntry archiveEntry = new MenuEntry(2,
                channel.hasArchive()
                        ? getResources().getString(R.string.show_archive)
                        : getResources().getString(R.string.show_epg),
                channel.hasArchive()
                        ? getResources().getDrawable(R.drawable.epg_icon)
                        : getResources().getDrawable(R.drawable.epg_icon_no_archive));

        MenuEntry addFavProgramEntry = new MenuEntry(3,
                getResources().getString(R.string.add_remove_fav_program),
                getResources().getDrawable(R.drawable.favorite_program_icon));

        contextMenu = new ActionMenu(this, 1);

        if (channel.isLocked()) {
            contextMenu.addEntry(addFavEntry);
            contextMenu.addEntry(playEntry);
            contextMenu.addEntry(archiveEntry);
            if (channel.hasArchive()) {
                contextMenu.addEntry(addFavProgramEntry);
                // When AppController.guard is non-zero, the play entry is added a second time.
                if (AppController.guard != 0) {
                    contextMenu.addEntry(playEntry);
                }
            }
        } else {
            contextMenu.addEntry(playEntry);
        }

        contextMenu.setActionListener(new ChannelMenuListener(this, channel));
        contextMenu.setCallback(new ChannelsCallback(this));
    }

    static int setCurrentGroup(ChannelsActivity activity, int value) {
        activity.currentGroup = value;
        return value;
    }

    static ActionMenu getContextMenu(ChannelsActivity activity) {
        return activity.contextMenu;
    }

    /**
     * Rebinds one row in place by giving its current child view to the adapter as convertView. The
     * child index is counted from the first visible row, so position 12 with row 10 at the top
     * uses child 2. For an off-screen row getChildAt returns null, the adapter builds a detached
     * view, and nothing on screen changes.
     */
    private void refreshItem(int position) {
        int firstVisible = channelList.getFirstVisiblePosition();
        View convertView = channelList.getChildAt(position - firstVisible);
        channelList.getAdapter().getView(position, convertView, channelList);
    }

    static void addProgramFavoriteOf(ChannelsActivity activity, Channel channel) {
        activity.addFavoriteProgram(channel);
    }

    /**
     * Stores the channel's current program in the local EPG database, with the start time from
     * getTimestamp and the end time from getLastAccess. The database is opened and closed within
     * this call. Afterwards a toast names the program and the parent's favorites tab is refreshed.
     */
    private void addFavoriteProgram(Channel channel) {
        EpgDatabase store = new EpgDatabase(this).open();

        FavoriteProgram program = new FavoriteProgram();
        program.setChannelName(channel.getName());
        program.setNumber(channel.getNumber());
        program.setImageUrl(channel.getFullUrl());
        program.setHidden(channel.isHidden());
        program.setArchive(channel.hasArchive());
        program.setColor(channel.getColour());
        program.setStartTime(channel.getTimestamp());
        program.setEndTime(channel.getLastAccess());
        program.setTitle(channel.getTitle());

        store.addFavoriteProgram(program);
        store.close();

        AppUtils.showTextToast(this,
                String.format(getResources().getString(R.string.add_fav_program_fmt), channel.getTitle()),
                0);

        refreshParentFavorites();
    }

    static Boolean getAutoSelectGroup(ChannelsActivity activity) {
        return activity.autoSelectGroup;
    }

    /**
     * The parent must be an LvTvActivity; inside any other parent the cast throws
     * ClassCastException.
     */
    private void showParentOptionsMenu() {
        if (getParent() != null) {
            LvTvActivity parent = (LvTvActivity) getParent();
            if (parent != null) {
                parent.showOptionsMenu();
            }
        }
    }

    /**
     * Removes a favorite known only by its number. It tells the server, frees the slot, clears the
     * flag on the matching row through setFavoriteFlag and in the data store, then redraws the
     * list. removeFavoriteChannel does the same when the Channel object is at hand.
     */
    private void removeFavoriteById(int channelId) {
        controller.requestRemoveFavorite(channelId);
        SlotPool.getInstance().release(channelId);
        setFavoriteFlag(channelId, false);
        notifyFavoriteChanged(channelId, false);
        ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    static void startPlaybackOf(ChannelsActivity activity, Channel channel) {
        activity.startPlayback(channel);
    }

    /**
     * Same steps as removeFavoriteById, except that the flag is cleared directly on the given
     * Channel instead of searching the adapter for it.
     */
    private void removeFavoriteChannel(Channel channel) {
        int channelId = channel.getNumber();
        controller.requestRemoveFavorite(channelId);
        SlotPool.getInstance().release(channel.getNumber());
        channel.setFavorite(false);
        notifyFavoriteChanged(channelId, false);
        ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the search hits carried by the result to the list adapter and redraws; without an
     * adapter the hits are dropped.
     */
    private void showSearchResults(ProgramsResult result) {
        ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
        if (adapter != null) {
            adapter.addVisibleItems(result.getOptionsList());
            adapter.notifyDataSetChanged();
        }
    }

    static AppController getController(ChannelsActivity activity) {
        return activity.controller;
    }

    static void openArchiveOf(ChannelsActivity activity, Channel channel) {
        activity.openArchiveActivity(channel);
    }

    /**
     * Common entry for picking a channel by click, key or dialog. pendingChannelId is set first so
     * the stream URL answer can be matched to this channel. Hidden channels need the parental
     * code: with no code stored the user is told so and nothing plays. Otherwise a dialog asks for
     * the code and its OK listener decides; with AppController.guard at 0 the method returns here
     * instead of playing at once.
     */
    private void onChannelSelected(Channel channel) {
        if(channel != null) {
            int singleItem = AppController.guard;
            pendingChannelId = channel.getNumber();
            if (channel.isHidden()) {
                if ("".equals(controller.getParentalCode())) {
                    AppUtils.showTextToast(this,
                            getResources().getString(R.string.parental_code_empty),
                            1);
                    return;
                } else {
                    View promptsView = LayoutInflater.from(this).inflate(R.layout.protected_channel, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                    alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.protected_channel));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.enter_code));
                    alertDialogBuilder.setView(promptsView);
                    alertDialogBuilder.setPositiveButton(
                            getResources().getString(android.R.string.ok),
                            new ProtectedChannelClickListener(this, promptsView, channel));
                    alertDialogBuilder.setNegativeButton(
                            getResources().getString(android.R.string.cancel),
                            new ProtectedChannelCancelListener(this));
                    alertDialogBuilder.show();
                    if (singleItem == 0) return;
                }
            }
            startPlayback(channel);
        }
    }

    static void handleChannelClick(ChannelsActivity activity, Channel channel) {
        activity.onChannelSelected(channel);
    }

    /**
     * Starts the archive screen with the channel number, the program start and end times, and the
     * start of the program's day in seconds. A null channel goes straight to the no-archive toast,
     * as does a non-zero AppController.guard after the start.
     */
    private void openArchiveActivity(Channel selectedItem) {
        if (selectedItem != null) {
            Intent intent = new Intent(this, ArchiveActivity.class);
            intent.putExtra(stringTable[7], selectedItem.getNumber());
            intent.putExtra(stringTable[8], selectedItem.getTimestamp());
            intent.putExtra(stringTable[6], selectedItem.getLastAccess());

            // getTimestamp is in seconds, and 0 or less counts as no program time, so today is
            // used instead. Example: 1000 becomes 1000000 ms, AppUtils.truncateToDay cuts it to
            // its day, and the division turns it back into seconds.
            long timestamp = selectedItem.getTimestamp() * 1000L;
            if (timestamp <= 0) {
                timestamp = System.currentTimeMillis();
            }

            Date date = AppUtils.truncateToDay(new Date(timestamp));
            long time = date.getTime() / 1000;
            intent.putExtra(stringTable[5], time);
            intent.putExtra(stringTable[9], true);
            // Sends true when the channel has no archive, the same case in which the menu offers
            // the EPG instead.
            intent.putExtra(stringTable[10], !selectedItem.hasArchive());

            // Stamped so onActivityResult can reload the list if the archive screen stayed open
            // for more than three minutes.
            archiveStartTime = System.currentTimeMillis();
            startActivityForResult(intent, REQUEST_ARCHIVE);
            if (AppController.guard == 0) return;
        }
        AppUtils.showTextToast(this,
                getResources().getString(R.string.no_archive),
                1);
    }

    private boolean isAllGroupsMode() {
        return currentGroup == AppUtils.allChannelsGroupId;
    }

    /**
     * Asks the controller for a stream URL; the answer arrives in onResponse as a later callback.
     * In normal groups the channel number is enough, while in search mode the program start time
     * is sent as well.
     */
    private void startPlayback(Channel channel) {
        int singleItem = AppController.guard;
        if (isNotSearchMode()) {
            controller.requestStreamUrlByIndex(channel.getNumber());
            if (singleItem == 0) return;
        }
        controller.requestStreamUrl(channel.getNumber(), channel.getTimestamp());
    }

    private boolean isFavoritesMode() {
        return currentGroup == AppUtils.favoritesGroupId;
    }

    /**
     * Adds the channel to favorites if it is not one yet, otherwise removes it. Adding needs a
     * free slot in SlotPool; the slot, row flag, server request and data store flags are then
     * updated together, and a full pool only gives a toast. Removing asks for confirmation unless
     * the warning is switched off, and the dialog's OK listener gets the checkbox and the channel
     * number to do the removal.
     */
    private void toggleFavorite(Channel channel) {
        int singleItem = AppController.guard;
        if (channel != null) {
            boolean isFavorite = channel.isFavorite();
            int channelId = channel.getNumber();

            if (!isFavorite) {
                if (!SlotPool.getInstance().isFull()) {
                    SlotPool.getInstance().addValue(channelId);
                    channel.setFavorite(true);
                    controller.requestAddFavorite(channelId);
                    notifyFavoriteChanged(channelId, true);
                    ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (singleItem == 0) return;
                }
                AppUtils.showTextToast(this,
                        getResources().getString(R.string.favorites_full),
                        1);
                if (singleItem == 0) return;
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // The warning preference defaults to true, so the first removal always asks.
            boolean showWarning = prefs.getBoolean(stringTable[17], true);
            if (showWarning) {
                View layout = getLayoutInflater().inflate(R.layout.delete_favorite_warning, null);
                final CheckBox checkNotShowAgain =
                        (CheckBox) layout.findViewById(R.id.delete_favorite_check_not_show_again);
                checkNotShowAgain.setText(getResources().getString(R.string.check_not_show_again));
                String msg = getResources().getString(R.string.delete_favorite_warning_msg);
                TextView message =
                        (TextView) layout.findViewById(R.id.delete_favorite_warning_message);
                message.setText(msg);

                checkNotShowAgain.setOnCheckedChangeListener(new ChannelsCheckListener(this));

                new android.app.AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setIcon(android.R.drawable.ic_dialog_alert).setView(layout)
                        .setNegativeButton(
                                android.R.string.cancel, new RemoveFavoriteCancelListener(this))
                        .setPositiveButton(
                                android.R.string.ok, new RemoveFavoriteConfirmListener(this, checkNotShowAgain, channelId))
                        .create().show();
                if (singleItem == 0) return;
            }
            // Reached when the warning is off: removes without asking.
            removeFavoriteChannel(channel);
        }
    }

    private boolean isNotSearchMode() {
        return currentGroup != AppUtils.searchGroupId;
    }

    private void refreshParentFavorites() {
        if (getParent() != null) {
            LvTvActivity parent = (LvTvActivity) getParent();
            if (parent != null) {
                parent.refreshFavorites();
            }
        }
    }

    private void selectParentVodTab() {
        if (getParent() != null) {
            LvTvActivity parent = (LvTvActivity) getParent();
            if (parent != null) {
                parent.selectVodTabIfSubscribed();
            }
        }
    }

    private void selectParentFavoritesTab() {
        if (getParent() != null) {
            LvTvActivity parent = (LvTvActivity) getParent();
            if (parent != null) {
                parent.selectFavoritesTab();
            }
        }
    }

    // Decodes an XOR-encoded entry of the string table.
    private static String toText(char[] data) {
        // XORs each character with a key that cycles through five values by index % 5, so indexes
        // 0 and 5 use the same key. The array is changed in place, and the resulting string is
        // interned.
        int index = 0;
        int length = data.length;
        while (length > index) {
            char value = data[index];
            int key = 0;
            switch (index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 59;
                    break;
            }
            data[index] = (char) (value ^ key);
            index++;
        }
        return new String(data).intern();
    }

    /**
     * Turns the text into a char array; a one-character text is also XORed with 59 before toText
     * works on it.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 59);
        }
        return chars;
    }

    /**
     * Click handler for a favorite button. The view must be a FavoriteButton, which carries the
     * channel of its row; any other view makes the cast throw.
     */
    public void FavoriteAddRemove(View view) {
        FavoriteButton button = (FavoriteButton) view;
        if (button != null) {
            toggleFavorite(button.getChannel());
        }
    }

    /**
     * Same pattern for an EPG button: the row's channel is taken from the button and its archive
     * screen is opened.
     */
    public void OpenArchive(View view) {
        EpgButton button = (EpgButton) view;
        if (button != null) {
            openArchiveActivity(button.getChannel());
        }
    }

    /**
     * Asks for search text in a dialog, and the OK listener gets the text field. The view argument
     * is not used, which is why onKey can pass null.
     */
    public void SearchInEPG(View view) {
        View layout = getLayoutInflater().inflate(R.layout.search_vod_dialog, null);

        String msg = getResources().getString(R.string.search_msg);
        TextView message = (TextView) layout.findViewById(R.id.search_msg);
        message.setText(msg);

        final EditText searchValue = (EditText) layout.findViewById(R.id.search_text);

        new AlertDialog.Builder(this)
                .setTitle(R.string.search_in_epg)
                .setIcon(android.R.drawable.ic_dialog_info).setView(layout)
                .setNegativeButton(android.R.string.cancel, new SearchCancelListener(this))
                .setPositiveButton(android.R.string.ok, new SearchDialogListener(this, searchValue))
                .create().show();
    }

    /**
     * Opens the spinner's drop-down as if it had been tapped; without a spinner in the layout
     * nothing happens.
     */
    public void openGroupSpinner() {
        if (groupSpinner != null) {
            groupSpinner.performClick();
        }
    }

    /**
     * Stores the given value directly as currentGroup and requests that group's data; the answer
     * comes back through onResponse. Without a data store nothing changes, not even currentGroup.
     */
    public void loadGroup(int position) {
        int singleItem = AppController.guard;
        if (controller.getDataStore() != null) {
            currentGroup = position;

            // In search mode the stored search text is reused. At least three characters after
            // trimming send a new EPG search; anything shorter clears the list. Example: " ab "
            // trims to "ab", length 2, so the list is cleared.
            if (isSearchMode()) {
                SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                String code = prefs.getString(stringTable[1], "");
                if (code.trim().length() > 2) {
                    controller.requestEpgSearch(code.trim());
                    if (singleItem == 0) return;
                }
                ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
                if (adapter != null) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                }
                if (singleItem == 0) return;
            }

            // The update flag is set only when the last update is more than 180000 ms old, and
            // only then is the stamp renewed. Switching groups within three minutes therefore
            // sends the request without the flag.
            boolean needUpdate =
                    (System.currentTimeMillis() - AppUtils.getLastUpdate(this)) > 180000L;
            controller.requestChannelList(needUpdate);
            if (needUpdate) {
                AppUtils.setLastUpdate(System.currentTimeMillis(), this);
            }
        }
    }

    /**
     * Single callback for every controller answer. Errors are shown first, and an error code that
     * ChannelKind reports as known also closes the activity. The result state is then mapped to a
     * case: 1 reloads data, 3 and 4 fill the lists, 5 starts playback, 6 adds search hits and 7
     * updates single rows; unmapped states return.
     */
    @Override
    public void onResponse(ProgramsResult result) {
        int singleItem = AppController.guard;
        if (result.getErrorCode() != 0) {
            String errorMessage = result.getErrorMessage();
            if (errorMessage.equals("")) {
                errorMessage = getResources().getString(R.string.login_failed);
            }
            AppUtils.showTextToast(this, errorMessage, 1);
            if (new ChannelKind().isKnownKind(result.getErrorCode())) {
                finish();
                return;
            }
        }

        // Each case returns when AppController.guard is 0; with any other value control runs on
        // into the next case.
        switch (RequestTypeSwitchMap.ordinalMap[result.getState().ordinal()]) {
            case 1:
                refreshData(false);
                if (singleItem == 0) return;
            case 2:
                if (singleItem == 0) return;
            case 3:
            case 4:
                populateChannels(result);
                if (singleItem == 0) return;
            case 5:
                // The URL is rewritten by replacing one table string with another and is then cut
                // at a separator, keeping only the part before its first occurrence. An empty URL
                // gives the url_failed toast.
                String url = result.getStreamUrl();
                if (url.length() != 0) {
                    // pendingChannelId, set in onChannelSelected, finds the channel the URL
                    // belongs to. If it is not found, or the channel is locked, the first media
                    // type is kept.
                    Channel channel = result.findOption(pendingChannelId);
                    String cleanUrl = url.replace(stringTable[12], stringTable[13]);
                    Uri streamUri = Uri.parse(cleanUrl.split(stringTable[15])[0]);
                    Intent intent = new Intent(stringTable[14]);
                    intent.setDataAndType(streamUri, stringTable[11]);
                    if (channel != null && !channel.isLocked()) {
                        intent.setDataAndType(streamUri, stringTable[16]);
                    }
                    // Stamped so onActivityResult can tell how long the player was open.
                    playStartTime = System.currentTimeMillis();
                    startActivityForResult(intent, REQUEST_PLAYER);

                    if (singleItem != 0) {
                        AppUtils.showTextToast(this,
                                getResources().getString(R.string.url_failed),
                                1);
                    }
                } else {
                    AppUtils.showTextToast(this,
                            getResources().getString(R.string.url_failed),
                            1);
                }
                if (singleItem == 0) return;
            case 6:
                showSearchResults(result);
                if (singleItem == 0) return;
            case 7:
                // Updates rows in place instead of rebuilding the list. Each returned channel
                // replaces its existing adapter item, and each index other than -1 is redrawn
                // through refreshItem. With a non-zero AppController.guard only the first channel
                // is handled.
                ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
                if (adapter != null) {
                    ArrayList<Integer> updatedIndices = new ArrayList<Integer>();
                    ArrayList<Channel> visibles = result.getSelectedOptions();
                    if (visibles != null && visibles.size() > 0) {
                        for (Channel channel : visibles) {
                            int idx = adapter.updateExisting(channel);
                            updatedIndices.add(Integer.valueOf(idx));
                            if (singleItem != 0) break;
                        }
                    }
                    for (Integer idx : updatedIndices) {
                        if (idx.intValue() != -1) {
                            refreshItem(idx.intValue());
                        }
                        if (singleItem != 0) break;
                    }
                }
                break;
            default:
                return;
        }
    }

    /**
     * Rebinds the controller to this activity and reloads the channel list, asking for an update
     * when forced or when the last update is older than three minutes. Without a login it shows a
     * toast and, with AppController.guard at 0, stops there.
     */
    public void refreshData(boolean force) {
        int singleItem = AppController.guard;
        if (!controller.isLoggedIn()) {
            AppUtils.showTextToast(this, getResources().getString(R.string.login_failed), 1);
            if (singleItem == 0) return;
        }

        controller.setContext(this);
        controller.setCallback(this);

        boolean needUpdate =
                (System.currentTimeMillis() - AppUtils.getLastUpdate(this)) > 180000L || force;
        controller.reloadChannelList(needUpdate);
        if (needUpdate) {
            AppUtils.setLastUpdate(System.currentTimeMillis(), this);
        }
    }

    /**
     * Applies a loaded group list to the spinner and fills the channel list. While auto-selection
     * is on, the start group is chosen from the settings. While currentGroup is still -1 the list
     * gets a new adapter with all channels. Favorites mode keeps only favorite channels of the
     * first section, other groups copy the matching section, and every path that reaches its end
     * hands the final list to the adapter through rebuildList.
     */
    public void populateChannels(ProgramsResult result) {
        int singleItem = AppController.guard;
        GroupSpinnerAdapter adapter;
        ArrayList<Category> groups = result.getSections();
        if (autoSelectGroup && groups.size() > 0) {
            if (groupSpinner != null) {
                adapter = (GroupSpinnerAdapter) groupSpinner.getAdapter();
                if (adapter != null) {
                    adapter.setGroups(result.getSections());
                }
            } else {
                adapter = null;
            }
            if (groupSpinner != null && adapter != null) {
                groupSpinner.setAdapter(adapter);
            }

            // Start index: 1 when favorites on start is set. The last saved group type is looked
            // up when favorites on start is off, or when it is on and AppController.guard is
            // non-zero. Example: favorites off, last group on, saved type found at 3 gives index
            // 3, and currentGroup becomes the id of section 3.
            int index = 0;
            boolean foundGroup = false;
            if (autoSelectGroup) {
                if (AppUtils.isFavoritesOnStart(getApplicationContext())) {
                    foundGroup = true;
                    if (groupSpinner != null) {
                        groupSpinner.setSelection(1);
                    }
                    index = 1;
                }
            }
            if (!(foundGroup && singleItem == 0) && autoSelectGroup) {
                if (AppUtils.isLastGroupOnStart(getApplicationContext())) {
                    int viewType = AppUtils.getLastGroupId(getApplicationContext());
                    if (adapter != null) {
                        index = adapter.indexOfGroupType(viewType);
                    }
                    if (groupSpinner != null) {
                        groupSpinner.setSelection(index);
                    }
                }
            }
            // The spinner position is used as an index into the sections, so the spinner adapter
            // must list the groups in the same order, as setGroups with result.getSections does
            // above.
            currentGroup = groups.get(index).getId();

            if (!AppUtils.isFavoritesOnStart(getApplicationContext()) &&
                    !AppUtils.isLastGroupOnStart(getApplicationContext()) &&
                    adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // -1 means no group was chosen yet. The whole channel set of the result is shown under a
        // new list adapter, and the spinner gets a group adapter if it has none.
        if (currentGroup == -1) {
            ArrayList<Channel> allChannels = result.getSectionOptions();
            ChannelListAdapter listAdapter = new ChannelListAdapter(this, allChannels);
            channelList.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

            if (groupSpinner != null && groupSpinner.getAdapter() == null) {
                ArrayList<Category> groupList = result.getSections();
                GroupSpinnerAdapter spinnerAdapter = new GroupSpinnerAdapter(this, groupList);
                groupSpinner.setAdapter(spinnerAdapter);
                spinnerAdapter.notifyDataSetChanged();
            }
            rebuildList();
            if (singleItem == 0) return;
        }

        // Favorites come from the first section, keeping only channels with the favorite flag; the
        // adapter cast assumes onCreate already set a ChannelListAdapter.
        if (isFavoritesMode()) {
            if (autoSelectGroup) {
                if (AppUtils.isFavoritesOnStart(getApplicationContext())) {
                    rebuildList();
                    return;
                }
            }

            ChannelListAdapter listAdapter = (ChannelListAdapter) channelList.getAdapter();
            ArrayList<Category> sections = result.getSections();
            if (0 < sections.size() && sections.get(0).getChannels().size() > 0) {
                listAdapter.clearItems();
                ArrayList<Channel> groupChannels = sections.get(0).getChannels();
                for (int i = 0; i < groupChannels.size(); i++) {
                    Channel item = groupChannels.get(i);
                    if (singleItem != 0) break;
                    boolean supported = item.isFavorite();
                    if (supported) {
                        listAdapter.add(item);
                    }
                    if (singleItem == 0) continue;
                    break;
                }
                listAdapter.notifyDataSetChanged();
            }

            if (singleItem == 0) {
                rebuildList();
                return;
            }
        }

        if (autoSelectGroup) {
            if (AppUtils.isFavoritesOnStart(getApplicationContext())) {
                rebuildList();
                return;
            }
        }

        // Copies the channels of the section whose id equals currentGroup. In all-groups mode a
        // separator row goes in whenever the group name changes: for names A, A, B the rows are
        // separator A, A, A, separator B, B. A non-zero AppController.guard returns before any
        // section is looked at.
        String lastGroup = "";
        ArrayList<Category> groups2 = result.getSections();
        int totalGroups = groups2.size();
        for (int g = 0; g < totalGroups; g++) {
            if (singleItem != 0) return;
            Category group = groups2.get(g);
            if (group.getId() == currentGroup) {
                ChannelListAdapter listAdapter = (ChannelListAdapter) channelList.getAdapter();
                listAdapter.clearItems();

                if (groups2.get(g).getChannels().size() > 0) {
                    ArrayList<Channel> channelList2 = groups2.get(g).getChannels();
                    for (int i = 0; i < channelList2.size(); i++) {
                        Channel ch = channelList2.get(i);
                        if (singleItem != 0) break;

                        // Add group separator in "All Groups" mode
                        if (!lastGroup.equals(ch.getGroupName()) && isAllGroupsMode()) {
                            listAdapter.addSeparator(ch.getGroupName());
                            lastGroup = ch.getGroupName();
                        }

                        listAdapter.add(ch);
                    }
                }
                listAdapter.notifyDataSetChanged();
                if (singleItem == 0) {
                    break;
                }
            }
            if (singleItem != 0) break;
        }
        rebuildList();
    }

    /**
     * Records whether this tab is active and, when it becomes active, makes this activity the
     * controller's context and callback again.
     */
    public void setActive(boolean active) {
        registered = active;
        if (registered) {
            controller.setContext(this);
            controller.setCallback(this);
        }
    }

    public boolean isSearchMode() {
        return currentGroup == AppUtils.searchGroupId;
    }

    /**
     * Rebuilds the visible list from the controller's data store rather than from a result. It
     * takes the first category's favorite channels in favorites mode, the options list in search
     * mode, or otherwise the current category's channels, each wrapped in a new Channel built from
     * the stored one. With sorting on, the list is sorted and passed to addVisibleItems; unsorted
     * all-groups mode uses setItems instead.
     */
    public void rebuildList() {
        int singleItem = AppController.guard;
        ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
        if (adapter != null) {
            ArrayList<Channel> rebuiltList = new ArrayList<Channel>();
            ArrayList<Category> categories = controller.getDataStore().getSections();

            if (isFavoritesMode()) {
                if (0 < categories.size() && categories.get(0).getChannels().size() > 0) {
                    ArrayList<Channel> favoriteChannels = categories.get(0).getChannels();
                    for (int i = 0; i < favoriteChannels.size(); i++) {
                        Channel item = favoriteChannels.get(i);
                        if (singleItem != 0) break;
                        if (item.isFavorite()) {
                            rebuiltList.add(new Channel(item));
                        }
                    }
                }
            } else if (isSearchMode()) {
                ArrayList<Channel> searchResults = controller.getDataStore().getOptionsList();
                for (int i = 0; i < searchResults.size(); i++) {
                    rebuiltList.add(new Channel(searchResults.get(i)));
                    if (singleItem != 0) break;
                }
            } else {
                for (int i = 0; i < categories.size(); i++) {
                    if (singleItem != 0) break;
                    if (categories.get(i).getId() == currentGroup) {
                        if (categories.get(i).getChannels().size() > 0) {
                            ArrayList<Channel> groupChannels = categories.get(i).getChannels();
                            for (int c = 0; c < groupChannels.size(); c++) {
                                rebuiltList.add(new Channel(groupChannels.get(c)));
                                if (singleItem != 0) break;
                            }
                        }
                        break;
                    }
                }
            }

            if (sortMode != 0) {
                Collections.sort(rebuiltList, new ChannelComparator(this));
            }

            if (sortMode != 0) {
                adapter.addVisibleItems(rebuiltList);
            } else if (isAllGroupsMode()) {
                adapter.setItems(rebuiltList);
                if (singleItem != 0) {
                    adapter.addVisibleItems(rebuiltList);
                }
            } else {
                adapter.addVisibleItems(rebuiltList);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the value; the order changes at the next rebuildList.
     */
    public void setSortMode(int viewMode) {
        sortMode = viewMode;
    }

    /**
     * Selects spinner position 1, the same position populateChannels picks when favorites on start
     * is set.
     */
    public void selectFirstGroup() {
        if (groupSpinner != null) {
            groupSpinner.setSelection(1);
        }
    }

    /**
     * The result comes back to onActivityResult with REQUEST_SHOW_HIDE.
     */
    public void openShowHide() {
        startActivityForResult(new Intent(this, ShowHideChannels.class), REQUEST_SHOW_HIDE);
    }

    public void onRefreshed() {
    }

    /**
     * Reuses the stored session token. When none is stored yet, one is made by the controller and
     * saved, so later starts send the same token.
     */
    public void initSession() {
        String sessionKey = AppUtils.getStoredToken(this);
        if ("".equals(sessionKey)) {
            sessionKey = controller.generateCode();
            AppUtils.setStoredToken(sessionKey, this);
        }
        controller.setSessionToken(sessionKey);
    }

    /**
     * The three known request codes make this activity the controller's context and callback
     * again; other codes are ignored. After show/hide the data is reloaded unless
     * AppUtils.isOptionEnabled is true. After the player or the archive the list is reloaded only
     * when more than three minutes have passed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int singleItem = AppController.guard;
        if (requestCode == REQUEST_ARCHIVE || requestCode == REQUEST_SHOW_HIDE || requestCode == REQUEST_PLAYER) {
            controller.setCallback(this);
            controller.setContext(this);
        } else {
            return;
        }

        if (requestCode != REQUEST_ARCHIVE) {
            if (requestCode == REQUEST_SHOW_HIDE) {
                if (!AppUtils.isOptionEnabled(this)) {
                    refreshData(true);
                }
                return;
            }
            if (requestCode == REQUEST_PLAYER) {
                long now = System.currentTimeMillis();
                long elapsed = now - playStartTime;
                playStartTime = 0;
                // Example: a player closed 200000 ms after it was started passes the 180000 ms
                // limit, so the stamp is renewed and the list is reloaded with an update.
                if (elapsed > 180000L) {
                    AppUtils.setLastUpdate(System.currentTimeMillis(), this);
                    controller.reloadChannelList(true);
                }
                return;
            }
            return;
        }

        boolean needRefresh = false;
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Result code 34 from the archive screen shows its message, or login_failed when
                // that message is empty, and closes this activity.
                if (extras.getInt(stringTable[3]) == 34) {
                    String msg = extras.getString(stringTable[2]);
                    if (msg.equals("")) {
                        msg = getResources().getString(R.string.login_failed);
                    }
                    AppUtils.showTextToast(this, msg, 1);
                    finish();
                    return;
                }
                // When the archive screen reports changed favorites, the parent's favorites tab is
                // refreshed; with AppController.guard at 0 the time check below is then skipped.
                needRefresh = extras.getBoolean(stringTable[4]);
            }
        }

        if (needRefresh) {
            refreshParentFavorites();
            if (singleItem == 0) return;
        }
        boolean refreshNeeded = (System.currentTimeMillis() - archiveStartTime) > 180000L;
        if (refreshNeeded) {
            AppUtils.setLastUpdate(System.currentTimeMillis(), this);
            controller.reloadChannelList(true);
        }
    }

    /**
     * Back opens an exit handler instead of closing the activity at once.
     */
    @Override
    public void onBackPressed() {
        new ChannelsFinishHandler(this, this, R.string.exit).show();
    }

    /**
     * The theme must be set before super.onCreate and setContentView, and requestWindowFeature
     * must come before setContentView, or Android refuses it. With a non-zero AppController.guard
     * the theme cases fall through, so each later style is applied over the earlier one.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        int singleItem = AppController.guard;
        switch (AppUtils.getThemeSize(getApplicationContext())) {
            case 0:
                setTheme(R.style.Theme_Normal);
                if (singleItem == 0) break;
            case 1:
                setTheme(R.style.Theme_Large);
                if (singleItem == 0) break;
            case 2:
                setTheme(R.style.Theme_VeryLarge);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        setContentView(R.layout.channels_main_layout);

        // currentGroup -1 makes the first populateChannels take the all-channels path, and
        // autoSelectGroup true lets it pick the start group.
        registered = false;
        currentGroup = -1;
        autoSelectGroup = true;

        controller = AppController.getInstance();
        controller.setContext(this);
        controller.setCallback(this);

        // Set up main channel list
        channelList = (ListView) findViewById(R.id.channels_list);
        channelList.setOnItemClickListener(this);
        channelList.setOnItemLongClickListener(this);
        channelList.setClickable(true);
        channelList.setOnKeyListener(this);
        // One-pixel dividers in a fixed ARGB colour.
        channelList.setDivider(new ColorDrawable(-1434748037));
        channelList.setDividerHeight(1);
        channelList.setOnScrollListener(this);

        // Set up archive list (may be null in some layouts)
        archiveList = (ListView) findViewById(R.id.archive);
        // The layout may not contain the archive list, so it is only wired when found; it shares
        // the channel list's listeners.
        if (archiveList != null) {
            archiveList.setOnItemClickListener(this);
            archiveList.setOnItemLongClickListener(this);
            archiveList.setClickable(true);
            archiveList.setOnKeyListener(this);
            archiveList.setDivider(new ColorDrawable(-1434748037));
            archiveList.setDividerHeight(1);
        }

        // Set up group spinner
        groupSpinner = (Spinner) findViewById(R.id.groups_spinner);
        // GroupSelectionListener handles group changes; the empty group adapter is filled later by
        // populateChannels.
        if (groupSpinner != null) {
            groupSpinner.setOnItemSelectedListener(new GroupSelectionListener(this, this, controller));
            GroupSpinnerAdapter spinnerAdapter = new GroupSpinnerAdapter(this, new ArrayList<Category>());
            groupSpinner.setAdapter(spinnerAdapter);
        }

        // Initialize list adapter with empty data
        ChannelListAdapter adapter = new ChannelListAdapter(this, new ArrayList<Channel>());
        // An empty adapter is set now so later code can cast getAdapter to ChannelListAdapter
        // without creating one first.
        channelList.setAdapter(adapter);

        AppUtils.loadAllGroupsTitle(this);
        AppUtils.loadLastItemsTitle(this);
        AppUtils.loadLastSearchItems(this);
        AppUtils.loadFavoritesTitle(this);

        // The session token must be set before refreshData sends the first request.
        initSession();

        sortMode = AppUtils.getChannelSortMode(getBaseContext());
        viewMode = AppUtils.getStoredCount(getBaseContext());
        pendingChannelId = -1;
        archiveStartTime = System.currentTimeMillis();
        playStartTime = System.currentTimeMillis();

        // Marks the last update as exactly three minutes ago; refreshData(true) then forces a
        // reload anyway.
        AppUtils.setLastUpdate(System.currentTimeMillis() - 180000L, this);
        refreshData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View rowView, int position, long clickColumn) {
        Channel ch = (Channel) listView.getItemAtPosition(position);
        onChannelSelected(ch);
    }

    /**
     * A long press builds the context menu for that row. Returning true consumes the event, so no
     * item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> listView, View rowView, int position, long clickColumn) {
        ListView outer = (ListView) listView;
        ChannelListAdapter listAdapter = (ChannelListAdapter) outer.getAdapter();
        Channel channel = listAdapter.getItem(position);
        if (channel != null) {
            buildContextMenu(channel);
            contextMenu.show(rowView);
            // MENU_PLAY is marked as the default entry only after the menu is shown.
            contextMenu.setDefaultEntry(MENU_PLAY);
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    /**
     * Handles remote and keyboard keys on key down only. A case whose channel is missing falls
     * through to the next case, so such a key ends at 47 and then opens the group spinner, as 21
     * and 31 do directly. Unlisted keys return false and keep their normal handling.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Channel selectedChannel;
            switch (keyCode) {
                // Key code 5 opens the EPG search dialog without needing a selected channel.
                case 5:
                    SearchInEPG(null);
                    return true;
                case 21:
                case 31:
                    break;
                // 23 (DPAD_CENTER) and 126 (MEDIA_PLAY) play the selected channel.
                case 23:
                case 126:
                    selectedChannel = (Channel) channelList.getSelectedItem();
                    if (selectedChannel != null) {
                        onChannelSelected(selectedChannel);
                        return true;
                    }
                case 41:
                    selectedChannel = (Channel) channelList.getSelectedItem();
                    if (selectedChannel != null) {
                        buildContextMenu(selectedChannel);
                        contextMenu.show(channelList);
                        contextMenu.setDefaultEntry(MENU_PLAY);
                        return true;
                    }
                case 34:
                    selectedChannel = (Channel) channelList.getSelectedItem();
                    if (selectedChannel != null) {
                        toggleFavorite(selectedChannel);
                        return true;
                    }
                case 22:
                case 29:
                    selectedChannel = (Channel) channelList.getSelectedItem();
                    if (selectedChannel != null) {
                        openArchiveActivity(selectedChannel);
                        return true;
                    }
                case 46:
                    selectedChannel = (Channel) channelList.getSelectedItem();
                    if (selectedChannel != null) {
                        refreshData(true);
                        return true;
                    }
                case 47:
                    selectedChannel = (Channel) channelList.getSelectedItem();
                    if (selectedChannel != null) {
                        showParentOptionsMenu();
                        return true;
                    }
                    break;
                // 30 and 50 switch tabs in the parent activity.
                case 30:
                    selectParentFavoritesTab();
                    return true;
                case 50:
                    selectParentVodTab();
                    return true;
                default:
                    return false;
            }
            openGroupSpinner();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        controller.setContext(this);
        controller.setCallback(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * The shared controller is rebound on start, restart and resume, so answers reach this
     * activity whenever it is in front again.
     */
    @Override
    protected void onResume() {
        controller.setContext(this);
        controller.setCallback(this);
        super.onResume();
    }

    /**
     * The current group is saved under the first table key.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putInt(stringTable[0], currentGroup);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.setContext(this);
        controller.setCallback(this);
    }
}
