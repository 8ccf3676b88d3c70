/*
 * Exposes the province list through a static call that simply returns
 * ParseXmlUtils.parseProvinceXml().
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.ParseXmlUtils;

import java.io.Serializable;
import java.util.List;

public class AddressVo implements Serializable{
    public static List<Province> getProvince() {
        return ParseXmlUtils.parseProvinceXml();
   }
}
