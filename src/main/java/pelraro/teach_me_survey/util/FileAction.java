/*
 * Writes a string's bytes, in the platform default charset, over a file's contents; any
 * IOException is caught and ignored.
 */
package pelraro.teach_me_survey.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileAction {

	public void WriteFile(File file,String data){
		 try (FileOutputStream out = new FileOutputStream(file)) {
		     out.write(data.getBytes());
		   } catch (IOException e) {}
		  }
}
