/*
 * Renders the current menu to an image, shows it beside a message field, and posts the image and
 * message when the post button is pressed. The renderer is built once in onCreateView, which
 * queries and draws the menu straight away. The click handler takes the renderer's bitmap and
 * checks connectivity. It then hands the bitmap, message, context and progress bar to PhotoPoster.
 */
package me.android.yrusanov.sharemenu_out.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import me.android.yrusanov.sharemenu_out.R;
import me.android.yrusanov.sharemenu_out.image.MenuImageRenderer;
import me.android.yrusanov.sharemenu_out.post.PhotoPoster;

public class PostFragment extends Fragment {

    /**
     * The bitmap handed to the poster, set from the renderer on each post click.
     */
    Bitmap bitmap;

    ImageView imageView;
    EditText messageField;

    ProgressBar progressBar;

    ImageButton postButton;

    MenuImageRenderer renderer;

    private void setupPostButton(final View v) {
        postButton = (ImageButton) v.findViewById(R.id.imageButton_post);
        postButton.setOnClickListener(new View.OnClickListener() {

            private boolean isNetworkAvailable() {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) v.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so null counts as
                // offline, while a network that is still connecting counts as available.
                return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            }

            @Override
            public void onClick(View v) {
                // The renderer is not redrawn here, so the posted image is the one drawn when the
                // view was created.
                bitmap = renderer.getBitmap();
                // The progress bar is made visible before the connectivity check and is passed to
                // the poster along with the bitmap.
                progressBar.setVisibility(View.VISIBLE);
                if (isNetworkAvailable()) {
                    PhotoPoster poster = new PhotoPoster();
                    poster.startSharing(bitmap,
                            messageField.getText().toString(),
                            v.getContext(),
                            progressBar);
                } else {
                    Toast.makeText(v.getContext(), "Check your Internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_post,
                container,
                false);
        // Get UI
        imageView = (ImageView) root.findViewById(R.id.imageView);
        messageField = (EditText) root.findViewById(R.id.editText_post_message);
        progressBar = (ProgressBar)
                root.findViewById(R.id.progressBar_post);

        // Init menu image
        renderer = new MenuImageRenderer(getContext());
        imageView.setImageBitmap(renderer.getBitmap());

        setupPostButton(root);

        return root;
    }
}
