/*
 * Parses a GPX document from a stream into a list of track points, one per trkpt element, in
 * document order. Each point takes its lat and lon attributes as strings, plus the text of its
 * first time, ele and speed descendants; ele and speed are parsed as floats.
 */
package com.pridatra.util;

import com.pridatra.dto.TrkptDto;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DriveXMLLoader {
  private static final String GPX_TRKPT_KEY = "trkpt";

  public static List<TrkptDto> loadTrkptsfromGpxFile(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
    List<TrkptDto> trkptDtoList = new ArrayList<>();

    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    // Keep external entities out of the parsed document
    try {
      dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException ignored) {
      // Parser does not support these features
    }
    // Leaves entity references as nodes instead of replacing them with their text.
    dbFactory.setExpandEntityReferences(false);
    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
    Document doc = dBuilder.parse(inputStream);
    // Merges adjacent text nodes and drops empty ones throughout the tree.
    doc.getDocumentElement().normalize();

    // Matches trkpt elements at any depth, comparing the full tag name.
    NodeList nodeList = doc.getElementsByTagName(GPX_TRKPT_KEY);
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element) node;
        String lat = element.getAttribute("lat");
        String lon = element.getAttribute("lon");
        // Each trkpt must have time, ele and speed descendants, because item(0) on an empty list
        // returns null. Non-numeric ele or speed text throws NumberFormatException.
        String time = element.getElementsByTagName("time").item(0).getTextContent();
        float ele = Float.parseFloat(element.getElementsByTagName("ele").item(0).getTextContent());
        float speed = Float.parseFloat(element.getElementsByTagName("speed").item(0).getTextContent());

        trkptDtoList.add(new TrkptDto(lat, lon, time, ele, speed));
      }
    }
    // Empty when the document contains no trkpt elements.
    return trkptDtoList;
  }


}
