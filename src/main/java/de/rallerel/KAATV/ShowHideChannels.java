/*
 * Activity that lists the channels of the all-channels category in an expandable list backed by
 * ShowHideChannelsAdapter. onCreate installs an empty adapter, registers with the shared
 * AppController and calls requestChannelList, and replies come back through onResponse. Case 1
 * fills the adapter from the sections in the reply, case 2 refills it from the controller's data
 * store after clearing each channel's selection, and error code 19 shows a wrong-password toast.
 * The options menu item with id 7 asks the controller to reset the channels.
 */
package de.rallerel.KAATV;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.ArrayList;

import de.rallerel.KAATV.base.Channel;
import de.rallerel.KAATV.base.Category;

public class ShowHideChannels extends Activity implements EpgListener
{
    private ExpandableListView channelList = null;
    private AppController manager = null;

    /**
     * Rebuilds the adapter from the controller's stored sections. It clears the adapter, adds
     * every channel of the all-channels category, skips all other categories, and notifies the
     * list once at the end. A null adapter leaves the method with no effect.
     */
    public void refreshChannelList()
    {
        final int h = AppController.guard;
        ShowHideChannelsAdapter adapter = (ShowHideChannelsAdapter)channelList.getExpandableListAdapter();

        if (adapter == null)
        {
        }
        else
        {
            adapter.clearChannels();
            ArrayList<Category> dl = manager.getDataStore().getSections();
            int i = 0;

            while (i < dl.size())
            {
                if (h != 0) return;

                nextGroup:
                {
                    // Only the group of all channels is shown, when it contains channels
                    if (dl.get(i).getId() == AppUtils.allChannelsGroupId && dl.get(i).getChannels().size() > 0)
                    {
                        ArrayList<Channel> chan = dl.get(i).getChannels();
                        int j = 0;

                        do
                        {
                            if (j >= chan.size()) break;

                            Channel channel = chan.get(j);
                            // Selection is cleared before each channel is added, so the rebuilt
                            // list starts with nothing selected.
                            channel.setSelected(false);
                            adapter.addChannel(channel);
                            j++;

                            // A nonzero guard leaves the labelled block without advancing i, and
                            // the check after the block then ends the outer loop.
                            if (h != 0) break nextGroup;
                        } while (h == 0);
                    }

                    i++;
                }

                if (h != 0) break;
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(ProgramsResult result)
    {
        final int h = AppController.guard;

        switch (ChannelListOrdinalMap.ordinals[result.getState().ordinal()])
        {
            case 1:
            {
                // With guard zero, error 19 ends handling after the toast, so loadChannels is
                // skipped. On success the reply is loaded and the method returns before reaching
                // case 2.
                if (result.getErrorCode() == 19)
                {
                    AppUtils.showTextToast(this, this.getResources().getString(R.string.channels_list_wrong_password), Toast.LENGTH_LONG);
                    if (h == 0) return;
                }

                loadChannels(result);
                if (h == 0) return;
            }

            case 2:
            {
                if (result.getErrorCode() == 19)
                {
                    AppUtils.showTextToast(this, this.getResources().getString(R.string.channels_list_wrong_password), Toast.LENGTH_LONG);
                    if (h == 0) return;
                }

                refreshChannelList();
                break;
            }

            default:
                break;
        }
    }

    public void requestChannelList()
    {
        // Without a cookie store the login-failed toast is shown and, with guard zero, no request
        // is sent.
        if (manager.hasCookieStore() == false)
        {
            AppUtils.showTextToast(this, this.getResources().getString(R.string.login_failed), Toast.LENGTH_LONG);
            if (AppController.guard == 0) return;
        }

        // Registration is repeated here so that replies to this request reach this activity's
        // onResponse.
        manager.setContext(this);
        manager.setCallback(this);
        manager.requestChannelListFull();
    }

    /**
     * Same pass as refreshChannelList, except that it takes the sections from the reply and leaves
     * each channel's selection as it is.
     */
    public void loadChannels(ProgramsResult result)
    {
        final int h = AppController.guard;
        ShowHideChannelsAdapter listAdapter = (ShowHideChannelsAdapter)this.channelList.getExpandableListAdapter();

        if (listAdapter == null)
        {
        }
        else
        {
            listAdapter.clearChannels();
            ArrayList<Category> dl = result.getSections();
            int i = 0;

            while (i < dl.size())
            {
                if (h != 0) return;

                nextGroup:
                {
                    if (dl.get(i).getId() == AppUtils.allChannelsGroupId && dl.get(i).getChannels().size() > 0)
                    {
                        ArrayList<Channel> chan = dl.get(i).getChannels();
                        int j = 0;

                        do
                        {
                            if (j >= chan.size()) break;

                            listAdapter.addChannel(chan.get(j));
                            j++;

                            if (h != 0) break nextGroup;
                        } while (h == 0);
                    }

                    i++;
                }

                if (h != 0) break;
            }

            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_hide_channels);
        manager = AppController.getInstance();
        manager.setContext(this);
        manager.setCallback(this);
        channelList = (ExpandableListView)findViewById(R.id.channels_list);
        channelList.setClickable(true);
        // Both lists start empty; channels are added only later through addChannel.
        ArrayList groups = new ArrayList();
        ArrayList children = new ArrayList();
        ShowHideChannelsAdapter channelListAdapter = new ShowHideChannelsAdapter(this, groups, children);
        channelList.setAdapter(channelListAdapter);
        channelList.setGroupIndicator((Drawable)null);
        channelList.setDivider((Drawable)null);
        requestChannelList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Item id 7 is the id matched in onOptionsItemSelected.
        MenuItem item = menu.add(0, 7, 0, this.getResources().getString(R.string.reset_channels));
        item.setIcon(android.R.drawable.ic_menu_revert);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        switch (item.getItemId())
        {
            case 7:
            {
                result = true;
                // Reports the item as handled; the adapter is not touched here.
                manager.requestResetChannels();
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
