/*
 * Recurring-agreement parameters sent as POST fields. Each HttpInput name becomes the parameter
 * key when MessageTransformer encodes the object, and that encoder reads values only through the
 * public getters, so each annotated field needs one. Launcher fills it from system properties
 * named after the fields.
 */
package ru.garvefen.message;

import ru.garvefen.HttpInput;

public class AgreementRequest {
	@HttpInput(name = "periodType")
	private String periodType;

	/**
	 * Integer, so the encoder writes its decimal text (5 → fixedDay1=5&) and Launcher parses the
	 * property with Integer.valueOf.
	 */
	@HttpInput(name = "fixedDay1")
	private Integer fixedDay1;

	@HttpInput(name = "fixedDay2")
	private Integer fixedDay2;

	@HttpInput(name = "description")
	private String description;

	@HttpInput(name = "courtesyPeriod")
	private String courtesyPeriod;

	@HttpInput(name = "endRecur")
	private String endRecur;

	public String getCourtesyPeriod() {
		return courtesyPeriod;
	}

	public void setCourtesyPeriod(String courtesyPeriod) {
		this.courtesyPeriod = courtesyPeriod;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEndRecur() {
		return endRecur;
	}

	public void setEndRecur(String endRecur) {
		this.endRecur = endRecur;
	}

	public Integer getFixedDay1() {
		return fixedDay1;
	}

	public void setFixedDay1(Integer fixedDay1) {
		this.fixedDay1 = fixedDay1;
	}

	public Integer getFixedDay2() {
		return fixedDay2;
	}

	public void setFixedDay2(Integer fixedDay2) {
		this.fixedDay2 = fixedDay2;
	}

	public String getPeriodType() {
		return periodType;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
}
