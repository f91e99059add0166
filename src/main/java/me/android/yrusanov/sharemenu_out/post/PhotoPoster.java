/*
 * Posts a bitmap with a caption to the Graph API path me/photos on a background thread, then
 * reports the outcome in a toast. startSharing builds a second PhotoPoster, gives it the image,
 * caption, context and progress bar, and starts it. Its run method uploads the image as PNG and
 * then sends a Message to resultHandler, which shows the toast and hides the progress bar. The
 * outcome passes through the status field (0 for success, 1 for failure), and on failure through
 * the message field, which postPhoto overwrites with the error text.
 */
package me.android.yrusanov.sharemenu_out.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.restfb.BinaryAttachment;
import com.restfb.DefaultFacebookClient;
import com.restfb.FacebookClient;
import com.restfb.Parameter;
import com.restfb.types.FacebookType;

import java.io.ByteArrayOutputStream;

public class PhotoPoster extends Thread {
    Bitmap image;
    String message;
    Handler handler = new Handler();
    int status;
    Context context;
    ProgressBar progressBar;
    /**
     * Created without a looper argument, so it is bound to the thread that constructs this poster,
     * and handleMessage runs on that thread rather than on the upload thread.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (status == 0) {
                Toast.makeText(context, "Successfully posted", Toast.LENGTH_LONG).show();
            } else if (status == 1) {
                // On failure the message field holds the exception text, so obj carries the error
                // and not the caption.
                String errorString = (String) msg.obj;
                Toast.makeText(context, "Connect with Your Provider: " + errorString, Toast.LENGTH_LONG).show();
            }
            // Runs for every status value, so the bar is hidden even when no toast is shown.
            progressBar.setVisibility(View.GONE);
        }
    };

    FacebookClient graphApi = new DefaultFacebookClient("YOUR_ACCESS_TOKEN");

    // The system property graph.endpoint, when set, points the client at another Graph API
    {
        String endpoint = System.getProperty("graph.endpoint");
        if (endpoint != null) {
            ((DefaultFacebookClient) graphApi).setFacebookGraphEndpointUrl(endpoint);
        }
    }

    private byte[] toPng(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream =  new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private void postPhoto() {
        try {
            graphApi.obtainAppAccessToken("YOUR_APP_ID", "YOUR_APP_SECRET");
            // Sends the PNG bytes as a file attachment named beer.png, with the caption in the
            // message parameter.
            graphApi.publish("me/photos", FacebookType.class, BinaryAttachment.with("beer.png", this.toPng(this.getImage())), Parameter.with("message", this.getMessage()));
            status = 0;
        } catch (com.restfb.exception.FacebookException error) {
            System.out.println("exception: " + error.getMessage());
            message = error.getMessage();
            status = 1;
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    // Copies the arguments onto a fresh poster thread and starts it.
    public void startSharing(Bitmap image, String message, Context context, ProgressBar progressBar) {
        // These fields are also stored on this instance, but the upload runs on the new poster,
        // and its handler reads that poster's own status.
        this.image = image;
        this.message = message;
        this.context = context;
        this.progressBar = progressBar;
        PhotoPoster poster = new PhotoPoster();
        poster.setMessage(message);
        poster.setImage(image);
        poster.setProgressBar(progressBar);
        poster.setContext(context);
        poster.start();
    }

    @Override
    public void run() {
        this.postPhoto();
        // Sent only after postPhoto returns, so status and message are already set when
        // handleMessage reads them.
        Message message = Message.obtain();
        message.obj = this.getMessage();
        message.setTarget(resultHandler);
        message.sendToTarget();
    }
}
