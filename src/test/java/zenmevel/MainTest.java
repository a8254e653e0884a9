/*
 * Runs Main.main on a temporary folder of images and checks what it writes: a list.json naming
 * entries and 32-by-32 thumbnails under thumbs with a tb_ prefix. The first test mixes valid,
 * truncated, transparent and non-image files plus a stale thumbnail; the second checks that the
 * thumbs folder is created when absent.
 */
package zenmevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesThumbnailsAndListOfImages() throws Exception {
        File folder = tmp.getRoot();
        File thumbs = tmp.newFolder("thumbs");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", new File(folder, "wide.png"));
        ImageIO.write(new BufferedImage(30, 50, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "tall.jpg"));
        ImageIO.write(new BufferedImage(10, 25, BufferedImage.TYPE_INT_RGB), "gif", new File(folder, "small.gif"));
        // A fully transparent 8x8 image, which the expected list below leaves out.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", new File(folder, "empty.png"));
        Files.write(new File(folder, "notes.txt").toPath(), "not an image".getBytes());
        // A leftover thumbnail with no matching source, which the run must delete.
        Files.write(new File(thumbs, "tb_stale.png").toPath(), new byte[] {1, 2, 3});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
        // Keeps only the first 40 bytes of a valid PNG, so the file is still listed by name but
        // yields no thumbnail.
        Files.write(new File(folder, "broken.png").toPath(), Arrays.copyOf(png.toByteArray(), 40));

        Main.main(new String[] {folder.getPath()});

        String json = new String(Files.readAllBytes(new File(folder, "list.json").toPath()));
        assertTrue(json, json.startsWith("{ \"pics\": [\n") && json.endsWith("\n] }"));
        // Strips the fixed header and footer so each remaining line holds one entry.
        String[] lines = json.substring("{ \"pics\": [\n".length(), json.length() - "\n] }".length()).split("\n");
        String[] names = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            boolean last = i == lines.length - 1;
            // Every entry but the last must end with a comma.
            assertEquals(json, !last, lines[i].endsWith(","));
            // Removes the leading tab and quote and the closing quote with its optional comma, so
            // tab"wide.png", becomes wide.png.
            names[i] = lines[i].replaceAll("^\t\"|\",?$", "");
        }
        // Sorted because the test does not rely on the listing order.
        Arrays.sort(names);
        assertArrayEquals(new String[] {"broken.png", "small.gif", "tall.jpg", "wide.png"}, names);

        for (String name : new String[] {"small.gif", "tall.jpg", "wide.png"}) {
            BufferedImage thumb = ImageIO.read(new File(thumbs, "tb_" + name));
            // The size is 32 whatever the source shape, so 40x20 and 30x50 both become 32x32.
            assertEquals(32, thumb.getWidth());
            assertEquals(32, thumb.getHeight());
        }
        assertFalse(new File(thumbs, "tb_broken.png").exists());
        assertFalse(new File(thumbs, "tb_stale.png").exists());
    }

    @Test
    public void makesThumbsFolderOnFirstRun() throws Exception {
        File folder = tmp.getRoot();
        // No thumbs folder is made beforehand, unlike in the first test.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", new File(folder, "goblin.png"));

        Main.main(new String[] {folder.getPath()});

        assertEquals(32, ImageIO.read(new File(folder, "thumbs/tb_goblin.png")).getWidth());
    }
}
