/*
 * Holds one present listing: its name, description, image, count, points, owner, time and url.
 */
package com.cyraro.weixiao30.global.bean;

public class Shopping {

     
     public int PresentCount;
     public String UserName;
     public int PresentPoint;
     public String PresentDesc;
     public String PresentName;
     public String SID;
     public String AddUserNumb;
     public String PresentImage;
     public String time;
     public String url;
	 
	
}
