/*
 * Lists image files in a directory (the first argument, else the current one), scales each to a
 * 32x32 PNG thumbnail under thumbs with a tb_ prefix, and writes their names to list.json. Each
 * name is added to the JSON array before its image is read, so a file that fails to load is still
 * listed.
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

public class Main
{
	public static void main(String[] args) throws IOException
	{
		String path = ".";
		if (args != null && args.length > 0)
			path = args[0];
		File f = new File(path);
		String[] imgs = f.list(new FilenameFilter(){
			@Override
			public boolean accept(File dir, String name) {
				if (name.equalsIgnoreCase("empty.png")) return false;
				for(String ext : new String[]{"gif", "png", "jpg", "jpeg"})
				{
					// Suffix match ignores case, like the empty.png check, and needs no dot.
					if (name.toLowerCase(Locale.ROOT).endsWith(ext)) return true;
				}
				return false;
			}
		});
		System.out.println("Images found: " + imgs.length);
		
		File thumbdir = new File(path, "thumbs");
		// The thumbs directory is made if missing; every file in it is deleted first.
		thumbdir.mkdir();
		for (File thumbfile : thumbdir.listFiles())
		{
			thumbfile.delete();
		}
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < imgs.length; i++)
		{
			String filename = imgs[i];
			
			// Backslashes are escaped before quotes, so the backslashes added for quotes are not
			// doubled again; a"b becomes "a\"b".
			sb.append("\t\"" + filename.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
			// A comma goes only between entries, so the JSON array has no trailing comma.
			if (i + 1 < imgs.length) sb.append(",");
			sb.append("\n");
			
			System.out.println("Processing: " + filename);
			BufferedImage bsrc = null;
			try
			{
				bsrc = ImageIO.read(new File(path, filename));
				
				BufferedImage bdst = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = bdst.createGraphics();
				// The whole source is stretched to 32x32 without keeping its aspect ratio.
				g.drawImage(bsrc, 0, 0, bdst.getWidth(), bdst.getHeight(), null);
				// The original extension is kept, so tb_cat.jpg holds PNG data.
				File output = new File(path, "thumbs/tb_" + filename);
				ImageIO.write(bdst, "png", output);
				g.dispose();
			}
			catch (IOException ex)
			{
				System.out.println("Error, could not read image: " + ex.getMessage());
			}
		}
		
		Writer out = new BufferedWriter(new FileWriter(new File(path, "list.json")));
		out.write("{ \"pics\": [\n");
		out.write(sb.toString());
		out.write("] }");
		out.close();
		
		System.out.println("All done!");
	}
}
