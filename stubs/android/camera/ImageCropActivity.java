// Stand-in for the image crop screen the picker and the kwai list open: crops the given image at its centre to the
// asked aspect and output size, writes it as JPEG to "output" and answers with that file's uri as action and its size.
package android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        try (InputStream in = getContentResolver().openInputStream(request.getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int aspectX = request.getIntExtra("aspectX", 0);
            int aspectY = request.getIntExtra("aspectY", 0);
            int width = source.getWidth();
            int height = source.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                if (width * aspectY > height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            int outputX = request.getIntExtra("outputX", 0);
            int outputY = request.getIntExtra("outputY", 0);
            if (outputX > 0 && outputY > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
            }
            Uri output = request.getParcelableExtra("output");
            if (output == null) {
                output = Uri.fromFile(File.createTempFile("crop", ".jpg", getCacheDir()));
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent result = new Intent(output.toString());
            result.putExtra("outputX", cropped.getWidth());
            result.putExtra("outputY", cropped.getHeight());
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
