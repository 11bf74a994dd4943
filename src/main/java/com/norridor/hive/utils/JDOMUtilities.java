package com.norridor.hive.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 *
 * JDOM helper methods<br />
 *
 */


public class JDOMUtilities
{

   //=======================================================
   // PUBLIC METHODS
   //
   public static Document parseStringToDom(String domString) throws IOException, JDOMException
   {
      // Without these features SAXBuilder would fetch external entities and DTDs while parsing.
      SAXBuilder builder = new SAXBuilder();
      // do not resolve external entities or load external DTDs
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // the string is handed to the parser as characters, so no charset conversion takes place.
      return builder.build(new StringReader(domString));
   }
   public static String readStringFromFile(File file) throws FileNotFoundException, IOException
   {
       FileInputStream fis = new FileInputStream(file);
       ByteArrayOutputStream buffer = new ByteArrayOutputStream();
       int bytesRead = 0;
       byte[] byteBuffer = new byte[1024];
       // The bytes are collected and decoded as UTF-8. The stream is not closed if read throws.
       while ((bytesRead = fis.read(byteBuffer)) > 0)
       {
           buffer.write(byteBuffer, 0, bytesRead);
       }
       fis.close();
       return buffer.toString("UTF-8");
   }
   
   public static Document readDomFromFile(File file) throws FileNotFoundException, IOException, JDOMException
   {
      return parseStringToDom(readStringFromFile(file));
   }

   
   
   /**
    * Only the root element is written, so the XML declaration and any comments or processing
    * instructions outside the root are dropped.
    */
   public static String writeDomToString(Document doc) throws IOException
   {
      Element root = doc.getRootElement();
      XMLOutputter xmlPrinter = new XMLOutputter(); 
      StringWriter sr =new StringWriter();
      xmlPrinter.output(root, sr);
      return sr.toString();
   }
      
   /**
    * A failed write throws IOException, and may leave a partial file.
    */
   public static void writeDomToFile(Document doc, File file) throws IOException
   {
      try
      {
         Element root = doc.getRootElement(); 
         XMLOutputter xmlPrinter = new XMLOutputter();
         
         StringWriter sr =new StringWriter();
         xmlPrinter.output(root, sr);

         StringBuffer strBuffer = sr.getBuffer();
         byte[] bytes = strBuffer.toString().getBytes("UTF-8");
         
         FileOutputStream fos = new FileOutputStream(file);
         fos.write(bytes);
         fos.close();
      }
      catch (Exception ex)
      {
         throw new IOException("Could not write " + file, ex);
      }
   }
}
