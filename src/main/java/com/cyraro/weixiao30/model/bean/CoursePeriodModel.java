package com.cyraro.weixiao30.model.bean;

public class CoursePeriodModel {

	public String CourseID;
	public String PeriodName;
	public String CourseInfo;
	public int PeriodNO;
	public double Price;
	public int IsPay;
	public int StudyStage;
	public int CourseLevel;
}
