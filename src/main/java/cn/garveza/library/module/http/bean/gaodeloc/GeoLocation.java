/*
 * Plain result record of one location lookup: region codes, country, province, city, road, point
 * of interest, the coordinate string and its radius. All of it is kept as strings with no parsing
 * or validation, and toString joins them through the getters into one line for logging.
 */
package cn.garveza.library.module.http.bean.gaodeloc;

public class GeoLocation {
	private String adcode;//地区编码
	private String city;
	private String citycode;//城市编号
	private String conutry;//国家
	private String desc;//描述
	private String imei;
	/**
	 * Longitude and latitude stay together in one unparsed string, so callers split it themselves.
	 */
	private String location;//经纬度
	private String poi;//地址
	private String province;//省
	private String raidus;//半径
	private String road;//道路
	private String type;//定位类型

	public String getAdcode() {
		return adcode;
	}

	public String getCity() {
		return city;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getConutry() {
		return conutry;
	}

	public String getDesc() {
		return desc;
	}

	public String getImei() {
		return imei;
	}

	public String getLocation() {
		return location;
	}

	public String getPoi() {
		return poi;
	}

	public String getProvince() {
		return province;
	}

	public String getRaidus() {
		return raidus;
	}

	public String getRoad() {
		return road;
	}

	public String getType() {
		return type;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setConutry(String conutry) {
		this.conutry = conutry;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRaidus(String raidus) {
		this.raidus = raidus;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Reads through the getters rather than the fields, so a subclass overriding a getter
		// changes the printed value; nulls print as "null".
		return "type:"+getType()+" imei:"+getImei()+" location:"+getLocation()+" raidus:"+getRaidus()+
				" desc:"+getDesc()+" conutry:"+getConutry()+" province:"+getProvince()+" city:"+getCity()+
				" citycode:"+getCitycode()+" adcode:"+getAdcode()+" road"+getRoad()+" poi:"+getPoi();
	}
}
