package de.rallerel.KAATV;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.KAATV.base.ChannelDetails;
import de.rallerel.KAATV.base.ChannelKind;
import de.rallerel.KAATV.base.FilmData;

import java.util.ArrayList;

/*
Dialog for choosing a video file of a VOD item.
*/
public class VodDialog extends AlertDialog implements EpgListener
{
    /**
     * Encoded string constants.
     */
    private static final String[] labels = {decrypt(prepareKey("")), decrypt(prepareKey(""))};

    /**
     * Parent activity.
     */
    private VODActivity activity;

    /**
     * Provider the dialog registers with for details.
     */
    private AppController controller;

    /**
     * The episodes list.
     */
    private ListView episodesList;

    /**
     * The current VODActivity selection.
     */
    private ChannelDetails vodInfo;

    /**
     * The current episode selection.
     */
    private de.rallerel.KAATV.base.ProgramInfo selectedItem;

    /**
     * The view used as the list's header.
     */
    private View headerView;

    /**
     * The context.
     */
    private Context context;

    /**
     * The display option.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Set when a video file is chosen, reset whenever new VOD info is set.
     */
    boolean fileChosen;

    /**
     * Constructor for the dialog.
     *
     * @param context        The android context
     * @param activity The host activity
     * @param theme          The dialog theme
     */
    public VodDialog(Context context, VODActivity activity, int theme)
    {
        super(context, theme);
        controller = null;
        vodInfo = null;
        selectedItem = null;
        headerView = null;
        fileChosen = false;
        this.activity = activity;
        this.context = context;
    }

    /**
     * Constructor for the dialog.
     *
     * @param context        The android context
     * @param activity The host activity
     * @param vodInfo        The VODActivity info
     */
    public VodDialog(Context context, VODActivity activity, ChannelDetails vodInfo)
    {
        super(context);
        controller = null;
        this.vodInfo = vodInfo;
        selectedItem = null;
        headerView = null;
        fileChosen = false;
        this.activity = activity;
        this.context = context;
    }

    /**
     * Access to the episodes list for the item click listener.
     *
     * @param dialog The dialog
     * @return       The episodes list
     */
    static ListView getEpisodesList(VodDialog dialog)
    {
        return dialog.episodesList;
    }

    /**
     * Store the selected item for the item click listener.
     *
     * @param dialog The dialog
     * @param item   The selected item
     * @return       The selected item
     */
    static de.rallerel.KAATV.base.ProgramInfo setSelectedItem(VodDialog dialog, de.rallerel.KAATV.base.ProgramInfo item)
    {
        dialog.selectedItem = item;
        return item;
    }

    /**
     * Handle a result: show its error message if there is one, then update the details.
     */
    @Override
    public void onResponse(final ProgramsResult response)
    {
        if(response.getErrorCode() != 0){
            String message = response.getErrorMessage();

            if(message.equals("")){
                if(context != null){
                    message = context.getResources().getString(R.string.httppost_error);
                }
            }
            if(context != null){
                AppUtils.showTextToast(context, message,Toast.LENGTH_LONG);
            }
            ChannelKind chKind = new ChannelKind();
            if(chKind.isKnownKind(response.getErrorCode())){
                dismiss();
                return;
            }
        }
        switch (FilmDataSwitchMap.stateOrdinals[response.getState().ordinal()])
        {
            case 1:
                populateDetails(response.getFilmData());
                break;
            default:
                break;
        }
    }

    /**
     * Return the selected item.
     *
     * @return The selected item, or null
     */
    public de.rallerel.KAATV.base.ProgramInfo getSelectedItem()
    {
        return selectedItem;
    }

    /**
     * Update the details view of the VODActivity.
     *
     * @param filmData The film's data and video files
     */
    private void populateDetails(FilmData filmData)
    {
        {
            float width = 0;
            if (activity != null)
            {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                width = (int)(displayMetrics.widthPixels * 0.80);
                // link the window to the dialog
                Window window = getWindow();
                WindowManager.LayoutParams param = window.getAttributes();
                param.width = (int)width;
                window.setAttributes(param);
            }

        }
        try
        {
            if (headerView == null)
                return;
            if (vodInfo != null)
            {
                setTitle(vodInfo.getDescription());
                ImageView cover = headerView.findViewById(R.id.cover);
                if (cover != null)
                    ImageLoader.getInstance().displayImage(vodInfo.buildRequestUrl(), cover, imageOptions);

                TextView desc = headerView.findViewById(R.id.vod_country);
                if (desc != null)
                    desc.setText(getContext().getString(R.string.vod_country) + " " + vodInfo.getId());

                TextView year = headerView.findViewById(R.id.vod_release_year);
                if (year != null)
                    year.setText(getContext().getString(R.string.vod_release_date) + " " + vodInfo.getThumbnail());

                TextView info = headerView.findViewById(R.id.description);
                if (info != null)
                    info.setText(vodInfo.getLink());
                info = headerView.findViewById(R.id.select_video);
                if (info != null)
                {
                    info.setText(R.string.vod_select_video);
                    info.setTypeface(null, Typeface.BOLD);
                }
            }
            if (filmData != null)
            {
                TextView text = headerView.findViewById(R.id.vod_length);
                if (text != null)
                    text.setText(String.format(getContext().getString(R.string.vod_length), filmData.getCode()));
                text = headerView.findViewById(R.id.vod_director);
                if (text != null)
                    text.setText(getContext().getString(R.string.vod_directors) + " " + filmData.getNotes());
                text = headerView.findViewById(R.id.vod_actors);
                if (text != null)
                    text.setText(getContext().getString(R.string.vod_actors) + " " + filmData.getHeading());

                text = headerView.findViewById(R.id.imdb_rating);
                if (text != null)
                    text.setText(String.format(labels[0], getContext().getString(R.string.vod_imdb), filmData.getDate()));

                RatingBar ratingBar = headerView.findViewById(R.id.imdb_rating_bar);
                if (ratingBar != null)
                {
                    float rating = 0;
                    try
                    {
                        rating = Float.parseFloat(filmData.getDate());
                    }
                    catch (NumberFormatException ignored)
                    {
                    }
                    ratingBar.setRating(rating);
                }

                text = headerView.findViewById(R.id.kinopoisk_rating);
                if (text != null)
                    text.setText(String.format(labels[0], getContext().getString(R.string.vod_kinopoisk), filmData.getAuthor()));

                ratingBar = headerView.findViewById(R.id.kinopoisk_rating_bar);
                if (ratingBar != null)
                {
                    float rating = 0;
                    try
                    {
                        rating = Float.parseFloat(filmData.getAuthor());
                    }
                    catch (NumberFormatException ignored)
                    {
                    }
                    ratingBar.setRating(rating);
                }
            }
            if (filmData != null)
            {
                HeaderViewListAdapter adapter = (HeaderViewListAdapter)episodesList.getAdapter();
                VideoFileAdapter adapter1 = ((VideoFileAdapter)adapter.getWrappedAdapter());
                if (adapter1 != null)
                    adapter1.setItems(filmData.getItems());
                adapter1.notifyDataSetChanged();
            }
        }
        catch (NumberFormatException x)
        {
            throw x;
        }
    }

    /**
     * Decode an obfuscated string.
     *
     * @param input The encoded characters
     * @return The decoded string
     */
    private static String decrypt(char[] input)
    {
        final int len = input.length;
        for (int i = 0; (0 < len) && (i < len); ++i)
        {
            final char c = input[i];
            char corced = 0;
            switch (i % 0x000005)
            {
                case 0x000000:
                    corced = 0x00007D;
                    break;
                case 0x000001:
                    corced = 0x000044;
                    break;
                case 0x000002:
                    corced = 0x00004D;
                    break;
                case 0x000003:
                    corced = 0x000053;
                    break;
                default:
                    corced = 0x000067;
                    break;
            }
            final char s = (char)(corced ^ c);
            input[i] = s;
        }
        return (new String(input)).intern();
    }

    /**
     * Convert the encoded string to characters for decoding.
     *
     * @param key The encoded string
     * @return The encoded characters
     */
    private static char[] prepareKey(String key)
    {
        char[] rc = key.toCharArray();

        if (rc.length == 1)
            rc[0] ^= 103;

        return rc;
    }

    /**
     * Register this dialog with the controller and ask it for the film's data.
     */
    public void requestFilmData()
    {
        {
            float width = 0;
            if (activity != null)
            {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                width = (int)(displayMetrics.widthPixels * 0.80);
                // link the window to the dialog
                Window window = getWindow();
                WindowManager.LayoutParams param = window.getAttributes();
                param.width = (int)width;
                window.setAttributes(param);
            }

        }
        try
        {
            controller = AppController.getInstance();
            controller.setCallback(this);
            if (vodInfo != null)
                controller.requestVodFilmData(vodInfo.getStatus());
        }
        catch (NumberFormatException x)
        {
            throw x;
        }
    }

    /**
     * Set the VOD info without reloading.
     *
     * @param item The VODActivity info
     */
    public void setVodInfo(ChannelDetails item)
    {
        fileChosen = false;
        vodInfo = item;
    }

    /**
     * Set the VOD info and reload the details.
     *
     * @param item The VODActivity info
     */
    public void updateVod(ChannelDetails item)
    {
        fileChosen = false;
        vodInfo = item;
        requestFilmData();
    }

    /**
     * Return whether a video file was chosen since the VOD info was set.
     *
     * @return The flag
     */
    public boolean isFileChosen()
    {
        return fileChosen;
    }


    /**
     * Builds the dialog's content.
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(labels[1]);
        View content = inflater.inflate(R.layout.play_video_file_content, null);
        setView(content);
        setCancelable(true);
        setTitle(R.string.selectVideoFile);
        super.onCreate(savedInstanceState);
        {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            imageOptions = builder.resetViewBeforeLoading().cacheInMemory().cacheOnDisc().
                    imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        }
        context = getContext();
        episodesList = content.findViewById(R.id.video_files);
        headerView = inflater.inflate(R.layout.play_video_file_header, null);
        episodesList.addHeaderView(headerView);
        VideoFileAdapter adapter = new VideoFileAdapter(getContext(), new ArrayList<de.rallerel.KAATV.base.ProgramInfo>());
        episodesList.setAdapter(adapter);
        episodesList.setOnItemClickListener(new VideoFileClickListener(this));
        requestFilmData();
    }


}
