/*
 * Checks the file and QR code helpers with native graphics, so bitmaps hold real pixels. Codes
 * written by createQRCode are read back with ZXing. Files saved to /sdcard/bf are removed after
 * each test, together with any folder the test itself created.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Game;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesTest {
    private static final File SDCARD = new File("/sdcard");
    private static final File BF = new File(SDCARD, "bf");
    /**
     * /sdcard is a plain path on the machine running the tests; this is decided when the instance
     * is built, so cleanup removes it only if it did not exist beforehand.
     */
    private final boolean madeSdcard = !SDCARD.exists();
    private boolean madeBf;
    private File files;

    @Before
    public void start() {
        files = Game.launch().getFilesDir();
    }

    @After
    public void cleanSdcard() {
        new File(BF, "qrcode.jpg").delete();
        if (madeBf) {
            BF.delete();
        }
        if (madeSdcard) {
            SDCARD.delete();
        }
    }

    /**
     * Reads ARGB pixels row by row into a luminance source and decodes them with TRY_HARDER;
     * throws if no code is found.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    @Test
    public void saveFileCopiesToSdcard() throws Exception {
        File source = new File(files, "code.jpg");
        Files.write(source.toPath(), new byte[]{4, 5, 6});
        // True only when this call made the folder, so cleanup leaves an existing one in place.
        madeBf = BF.mkdirs();
        JavaFunctions.saveFile(source.getPath());
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(new File(BF, "qrcode.jpg").toPath()));

        new File(BF, "qrcode.jpg").delete();
        // A missing source copies nothing and leaves no file behind.
        JavaFunctions.saveFile(new File(files, "missing.jpg").getPath());
        assertFalse(new File(BF, "qrcode.jpg").exists());
    }

    @Test
    public void bareCodeDecodesWithItsBorder() throws Exception {
        for (String text : new String[]{"room 42", "房间 42"}) {
            assertTrue(JavaFunctions.createQRCode(text, 300, "code.png", "", 0, 0, 0, 0));
            Bitmap code = BitmapFactory.decodeFile(new File(AppActivity.self.getFilesDir(), "code.png").getPath());
            assertEquals(text, decode(code));
            // Pixel 4 is still white and pixel 5 already black, so the code starts after a
            // five-pixel white margin.
            assertEquals(Color.WHITE, code.getPixel(4, 4));
            assertEquals(Color.BLACK, code.getPixel(5, 5));
        }
    }

    @Test
    public void codeIsMergedIntoBackground() throws Exception {
        File bg = Game.writePng(new File(files, "bg.png"), 400, 600, Color.rgb(200, 230, 255));
        // The arguments 200, 100 and 300 match the square cropped below: a 200-pixel code at left
        // 100 and top 300, merged into shareQrCode.jpg at the background's 400 by 600 size.
        assertTrue(JavaFunctions.createQRCode("room 42", 300, "code.png", bg.getPath(), 200, 100, 300, 0));
        Bitmap merged = BitmapFactory.decodeFile(new File(files, "shareQrCode.jpg").getPath());
        assertEquals(400, merged.getWidth());
        assertEquals(600, merged.getHeight());
        assertEquals("room 42", decode(Bitmap.createBitmap(merged, 100, 300, 200, 200)));
        // Outside the code the light blue background survives, while the code's corner near (110,
        // 310) is dark.
        assertTrue(Color.blue(merged.getPixel(50, 50)) > 200);
        assertTrue(Color.red(merged.getPixel(110, 310)) < 100);

        // A missing background makes the whole call fail.
        assertFalse(JavaFunctions.createQRCode("room 42", 300, "code.png", bg.getPath() + ".missing", 200, 100, 300, 0));
    }
}
