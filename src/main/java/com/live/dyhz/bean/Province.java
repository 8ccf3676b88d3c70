/*
 * Holds a province name and ID; its cities come from ParseXmlUtils.parseCityXml keyed by that ID.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.ParseXmlUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 省
 */

public class Province implements Serializable{

	private String ProvinceName;
	private String ID;
	
	
	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * Nothing is cached, so each call parses again.
	 */
	public List<City> getCities(){
		return ParseXmlUtils.parseCityXml(ID);
	}

}
