/*
 * Scans a folder (the first argument, else the working directory) for image files by extension,
 * clears a "thumbs" subfolder and writes a 32x32 thumbnail of each image there, then writes
 * list.json holding a "pics" array of the matched names. Each name is added to the JSON text
 * before its image is read, so images that fail to load still appear in the list.
 */
package zenmevel;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Read through monsters file in folder, generate thumbnails and file list.
 *
 */
public class Main {

    public static void main(String[] args) throws IOException {
        String folder = ".";
        if (args != null && args.length > 0) {
            folder = args[0];
        }

        String[] filelist = new File(folder).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                //skip image 'empty'
                if(name.equalsIgnoreCase("empty.png")) return false;
                String[] authorizedEnding = new String[]{"gif", "png", "jpg", "jpeg"};
                for (String end : authorizedEnding) {
                    // The match ignores case, like the "empty.png" check above, and checks only the suffix.
                    if (name.toLowerCase(Locale.ROOT).endsWith(end)) {
                        return true;
                    }
                }
                return false;
            }
        });
        System.out.println("Images found: " + filelist.length);
        
        //delete thumbnail & recreate them
        new File(folder, "thumbs").mkdir();
        // Every file in thumbs is deleted first, so thumbnails of images no longer in the folder
        // do not linger.
        File[] filelist_thumb = new File(folder, "thumbs").listFiles();
        for(File f : filelist_thumb) f.delete();

        StringBuilder b = new StringBuilder();

        for (int i = 0; i < filelist.length; i++) {
            String filename = filelist[i];
            // Backslashes are escaped before quotes, so the backslash added for a quote is not
            // doubled again; a"b becomes "a\"b".
            b.append("\t\"" + filename.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
            // A comma goes after every entry but the last, so three names give two commas and the
            // array stays valid JSON.
            if (i + 1 < filelist.length) {
                b.append(",");
            }
            b.append("\n");

            System.out.println("Processing: " + filename);

            try {
                BufferedImage read = ImageIO.read(new File(folder, filename));
                //create thumb
                BufferedImage visual_preview = new BufferedImage(32,32,BufferedImage.TYPE_INT_ARGB);
                Graphics2D preview_panel = visual_preview.createGraphics();
                // The whole image is stretched to 32x32, ignoring its aspect ratio.
                preview_panel.drawImage(read, 0,0, visual_preview.getWidth(), visual_preview.getHeight(), null);

                // The data is always PNG-encoded but keeps the source name, so photo.jpg yields
                // thumbs/tb_photo.jpg.
                ImageIO.write(visual_preview, "png", new File(folder, "thumbs/tb_"+filename) );
                preview_panel.dispose();
            } catch (IOException ex) {
                System.out.println("Error, could not read image: " + ex.getMessage());
            }

        }
        
        Writer w = new BufferedWriter(new FileWriter(new File(folder, "list.json")) );
        w.write("{ \"pics\": [\n");
        w.write(b.toString());
        w.write("] }");
        w.close();
        
        System.out.println("All done!");
    }
}
