/*
 * Request parameters for the audio map query. The constructor writes this class's command code
 * into the inherited command field, so CommandRequest.setRequestParams can read it through
 * getCommand(). The other fields are plain values that a caller fills through setters. City id and
 * user position are numeric here, while the scenic ids and the type and mode options are strings.
 */
package com.obnolia.playmate.cmds.bean.request;

/**
 * 音频地图的请求对象
 * 
 *
 */
public class AudioMapRequestParams extends RequestParams {
	/**
	 * This is an instance field, not a static one, but instance initialisers run before the
	 * constructor body, so the assignment in the constructor already sees the code and not null.
	 */
	private final String COMMAND="8412";
	private int Jllsh;//记录流水号
	private int cityId;//城市的id
	private String scenicId;//景区的id
	private String scenicSpotId;//景点的id
	/**
	 * Longitude and latitude default to 0.0 when unset, which can't be told apart from a real zero
	 * coordinate.
	 */
	private double longitude;//用户的经度
	private double latitude;//用户的纬度
	private String materialType;////资源类型。1：音频 2：视频 3：音频和视频
	private String inScenic;//景区内
	private String playType; //播放方式。1：全部播放 2：区域播放
	
	public AudioMapRequestParams(){
		this.command = COMMAND;
	}
	
	public int getJllsh() {
		return Jllsh;
	}
	
	/**
	 * The parameter name differs from the field only in case, so the unqualified name on the left
	 * refers to the field.
	 */
	public void setJllsh(int jllsh) {
		Jllsh = jllsh;
	}
	
	public int getCityId() {
		return cityId;
	}
	
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	
	public String getScenicId() {
		return scenicId;
	}
	
	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}
	
	public String getScenicSpotId() {
		return scenicSpotId;
	}
	
	public void setScenicSpotId(String scenicSpotId) {
		this.scenicSpotId = scenicSpotId;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getMaterialType() {
		return materialType;
	}

	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public String getInScenic() {
		return inScenic;
	}

	public void setInScenic(String inScenic) {
		this.inScenic = inScenic;
	}
}
