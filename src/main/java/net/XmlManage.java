/*
 * Writes and reads small XML lists of file records under tag names held in NetUtils. createXml
 * writes a file holding only an empty root. addInfo reopens that file through XMLBuilder, appends
 * one child per FileBean and writes it back. analysisXml loads a file chosen by game, server,
 * version and remain values and turns each child of the root back into a FileBean.
 */
package net;

import android.app.Activity;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlManage {

	public static void createXml(String fileName) {
		XmlCreater creater = new XmlCreater(NetUtils.Xml_SAVEPATH + fileName + ".xml");
		creater.createRootElement(NetUtils.XML_INFOS);
		creater.buildXmlFile();
	}

	public static void addInfo(String fileName, ArrayList<FileBean> data) {
		// Uses the same path as createXml for the same fileName, so the two work on one file.
		XMLBuilder builder = new XMLBuilder(NetUtils.Xml_SAVEPATH + fileName + ".xml");
		Element root = builder.getRoot();
		// One File element per bean, holding its url and time, in list order.
		for (int i = 0; i < data.size(); i++) {
			Element fileElm = builder.createElement(root, NetUtils.XML_INFO);
			builder.createElement(fileElm, NetUtils.XML_URL, data.get(i).getFileUrl());
			builder.createElement(fileElm, NetUtils.XML_TIME, data.get(i).getFileTime());
		}
		builder.buildXmlFile();
	}

	/**
	 * The path is built as image path, root directory, then
	 * xml/game<gameId>/<serverId>/<versionum>_<remain>.xml; for example gameId "3", serverId "s1",
	 * versionum "2", remain "a" give .../xml/game3/s1/2_a.xml.
	 */
	public static ArrayList<FileBean> analysisXml(Activity app, String gameId,
			String serverId, String versionum, String remain) {
		ArrayList<FileBean> result = new ArrayList<FileBean>();
		
		String remains=versionum+"_"+remain;
		
		XMLBuilder builder = new XMLBuilder(HttpDownloader.getImagePath()+HttpDownloader.Root_Directory+"xml/game"+gameId+"/"+serverId+"/"+remains+".xml");
		Element root = builder.getRoot();
		NodeList nodeList = XmlOper.getNodeList(root);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			Element fileElm = (Element) node;
			NodeList attributes = XmlOper.getNodeList(fileElm);
			FileBean bean = new FileBean();
			for (int j = 0; j < attributes.getLength(); j++) {
				Element element = (Element) attributes.item(j);
				String name = XmlOper.getElementName(element);
				String value = XmlOper.getElementValue(element);
				// Child tags are matched by name: unknown tags are skipped, fields whose tag is
				// absent keep the FileBean defaults, and a repeated tag overwrites the earlier
				// value.
				if (NetUtils.XML_URL.equals(name)) {
					bean.setFileUrl(value);
				} else if (NetUtils.XML_PATH.equals(name)) {
					bean.setFilePath(value);
				} else if (NetUtils.XML_NAME.equals(name)) {
					bean.setFileName(value);
				} else if (NetUtils.XML_TIME.equals(name)) {
					bean.setFileTime(value);
				}
			}
			result.add(bean);
		}
		return result;
	}

}
