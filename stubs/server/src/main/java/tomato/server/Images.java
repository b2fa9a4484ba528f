// Part of the backend replacement server for tests and local runs: the resizing behind /api/Images/GetImage.
package tomato.server;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class Images {
    private Images() {}

    /** Scales the image to fit width×height (keeping its aspect ratio); returns the input when it can't be decoded. */
    static byte[] resize(byte[] data, int width, int height, String mime) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
            if (src == null) return data;
            double scale = Math.min(width > 0 ? (double) width / src.getWidth() : Double.MAX_VALUE,
                    height > 0 ? (double) height / src.getHeight() : Double.MAX_VALUE);
            if (scale >= 1) return data;
            int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
            boolean png = mime.contains("png");
            BufferedImage dst = new BufferedImage(w, h, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, png ? "png" : "jpg", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return data;
        }
    }
}
