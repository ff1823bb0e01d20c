/*
 * Shows a category's image at once and, when the video list's detail answer arrives, its details
 * and description. The page on screen stores itself in the static field when its view is made and
 * clears it when the view goes, so the static showContent and hideLoading reach the view that
 * currently exists, or do nothing when there is none.
 */
package com.solnetec.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnetec.translatorspro.R;

/**
 * The info page of DetailContents: the category image, then the details and the description that
 * the video list's detail answer brings.
 */
public final class ContentInfoFragment extends Fragment {

    /** The page on screen, which the video list fills once the details arrive. */
    private static ContentInfoFragment shown;
    private ProgressBar loading;
    private TextView details;
    private TextView description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contentinfo, container, false);
        loading = (ProgressBar) view.findViewById(R.id.progress_content);
        details = (TextView) view.findViewById(R.id.txt_details);
        description = (TextView) view.findViewById(R.id.txt_description);
        ImageView image = (ImageView) view.findViewById(R.id.image_content);
        // getActivity() is cast to DetailContents, so this page works only inside that activity;
        // the image loader fills the view asynchronously.
        ImageLoader.getInstance().displayImage(((DetailContents) getActivity()).getCategory().getImage(), image);
        shown = this;
        return view;
    }

    @Override
    public void onDestroyView() {
        // The field is cleared only while it still points at this page, so a newer page that
        // registered before this one's view was destroyed keeps its place.
        if (shown == this) {
            shown = null;
        }
        super.onDestroyView();
    }

    public static void showContent(String detailsHtml, String descriptionText) {
        if (shown != null) {
            // detailsHtml is parsed as HTML markup, while descriptionText is set as plain text.
            shown.details.setText(Html.fromHtml(detailsHtml));
            shown.description.setText(descriptionText);
        }
        hideLoading();
    }

    public static void hideLoading() {
        if (shown != null) {
            shown.loading.setVisibility(View.GONE);
        }
    }
}
