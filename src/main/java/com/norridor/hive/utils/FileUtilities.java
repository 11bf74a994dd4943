/*
 * Reads files and streams into strings one byte per char, extracts a zip archive into a folder,
 * and builds a zip archive from a list of files. zip passes each file to writeFileToZipStream,
 * which adds one entry to a stream that its caller keeps open and closes.
 */
package com.norridor.hive.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtilities
{
  public static String readStringFromFile(File file)
    throws FileNotFoundException, IOException
  {
    FileInputStream fis = new FileInputStream(file);
    StringBuffer    buffer = new StringBuffer();
    int             bytesRead = 0;
    byte[]          byteBuffer = new byte[1024];

    // Each byte becomes the char with the same unsigned value, so 0xE9 (signed -23) becomes char
    // 233, and no charset decoding takes place.
    while((bytesRead = fis.read(byteBuffer)) > 0)
      for(int i = 0; i < bytesRead; i++)
        buffer.append((char)(byteBuffer[i] & 0xFF));
    
    fis.close();
   
    return buffer.toString();
  }

  /**
   * public static String readInputStreamToString(InputStream inputStream)
   *
   * This takes an input stream and reads it into a string
   *
   */
  public static String readInputStreamToString(InputStream inputStream) {
    // Any read failure returns null rather than partial text, and the stream is left open for the
    // caller to close.
    StringBuffer strBuffer = new StringBuffer();
    int      bufferSize = 1024;
    byte[]   buffer = new byte[bufferSize];
    int      bytesRead = 0;

    try {
      while ((bytesRead = inputStream.read(buffer)) > 0) {
        for (int i = 0; i < bytesRead; i++)
          strBuffer.append((char) (buffer[i] & 0xFF));
      }
    } catch (Exception e) { return null; }
    return strBuffer.toString();
  }

  public static boolean unzip(File file, File folder) throws IOException {
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;
    ZipInputStream zis = null;
    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];
    folder.mkdirs();
    // A trailing separator is added so the prefix check below cannot accept a sibling such as
    // /data/outside when the target is /data/out.
    String folderPath = folder.getCanonicalPath();
    if (!folderPath.endsWith(File.separator))
      folderPath = folderPath + File.separator;
    bis = new BufferedInputStream(new FileInputStream(file), bufferSize);
    zis = new ZipInputStream(bis);
    try {
      ZipEntry next = null;
      while ((next = zis.getNextEntry()) != null) {
        if (!next.isDirectory()) {
          File destinationFile = new File(folder,next.getName());
          // Canonical paths resolve ".." segments, so an entry named ../x lands outside folderPath
          // and aborts the whole extraction.
          if (!destinationFile.getCanonicalPath().startsWith(folderPath))
            throw new IOException("Zip entry is outside the target folder: " + next.getName());
          // Directory entries are skipped above, so folders are created here from each file's
          // parent path.
          if (!destinationFile.getParentFile().exists())
            destinationFile.getParentFile().mkdirs();
          
          bos = new BufferedOutputStream(new FileOutputStream(destinationFile),bufferSize);

          int bytesRead;
          while ((bytesRead = zis.read(buffer)) > 0)
            bos.write(buffer, 0, bytesRead);
          
          destinationFile.setLastModified(next.getTime());
          bos.flush();
          bos.close();
        }
        zis.closeEntry();
      }
      zis.close();
    } catch (IOException e) {
      if (zis != null) { zis.close(); }
      if (bos != null) { bos.flush(); bos.close(); }
      throw e;
    }
    // Failure is signalled only by an exception, so a normal return is always true.
    return true;
  }

  public static void zip(File zipFile, Vector filesToZip)
          throws FileNotFoundException, IOException, ClassCastException {
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(zipFile));
    ZipOutputStream zos = new ZipOutputStream(bos);
    
    // Each element must be a File or the cast throws ClassCastException, and entries use the bare
    // file name, so two files with the same name in different folders make ZipOutputStream throw a
    // ZipException for the duplicate entry.
    Iterator i = filesToZip.iterator();
    while (i.hasNext()) {
      File next = (File)i.next();
      writeFileToZipStream(next, next.getName(), zos); }
   
    // Closing writes the archive's central directory and closes the underlying file stream.
    zos.close();
  }

  public static void writeFileToZipStream(File file, String entryName, ZipOutputStream zos) throws IOException {
    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];
    // The entry carries the file's modification time, which unzip restores on extraction.
    ZipEntry zipEntry = new ZipEntry(entryName);
    zipEntry.setTime(file.lastModified());
    zos.putNextEntry(zipEntry);
    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file),bufferSize);
    
    int bytesRead;
    while ((bytesRead = bis.read(buffer)) != -1) {
      zos.write(buffer,0,bytesRead);
    }

    // Only the entry is closed, and zos stays open so further entries can follow.
    zos.closeEntry();
    bis.close();  
  }
}
