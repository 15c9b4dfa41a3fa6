// Stand-in for Baidu location's LocationClientOption: only its LocationMode enum is used.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}
}
