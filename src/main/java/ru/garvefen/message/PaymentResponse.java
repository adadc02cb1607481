/*
 * Payment-step reply holding either a plain redirect URL or the acsUrl, paReq and termUrl set;
 * field annotations give the JSON keys. isEmpty is true only when both acsUrl and redirect are
 * missing or empty. In that case MessageTransformer rereads the reply as an error.
 */
package ru.garvefen.message;

import com.google.common.base.Strings;

import org.codehaus.jackson.annotate.JsonProperty;

import ru.garvefen.IResponse;

public class PaymentResponse implements IResponse {
	@JsonProperty(value = "redirect")
    private String redirectUrl;

    @JsonProperty(value = "info")
    private String statusInformation;

	@JsonProperty(value = "acsUrl")
	private String acsUrl;

	@JsonProperty(value = "paReq")
	private String paReq;

	@JsonProperty(value = "termUrl")
	private String termUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getStatusInformation() {
        return statusInformation;
    }

    public void setStatusInformation(final String statusInformation) {
        this.statusInformation = statusInformation;
    }

	public String getAcsUrl() {
		return acsUrl;
	}

	public void setAcsUrl(String acsUrl) {
		this.acsUrl = acsUrl;
	}

	/**
	 * Only LF is stripped, so a CR stays; toString shows the stored value unstripped. Example:
	 * "ab\ncd" is returned as "abcd".
	 */
	public String getPaReq() {
		//Remove all new line chars
		return paReq != null ? paReq.replaceAll("\\n", "") : null;
	}

	public void setPaReq(String paReq) {
		this.paReq = paReq;
	}

	public String getTermUrl() {
		return termUrl;
	}

	public void setTermUrl(String termUrl) {
		this.termUrl = termUrl;
	}

	@Override
	public boolean isEmpty() {
		return Strings.isNullOrEmpty(acsUrl) && Strings.isNullOrEmpty(redirectUrl);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PaymentResponse{");
		sb.append("redirectUrl='").append(redirectUrl).append('\'');
		sb.append(", statusInformation='").append(statusInformation).append('\'');
		sb.append(", acsUrl='").append(acsUrl).append('\'');
		sb.append(", paReq='").append(paReq).append('\'');
		sb.append(", termUrl='").append(termUrl).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * True whenever acsUrl is non-empty, even if redirect is also set, so acsUrl wins when both
	 * are present.
	 */
	public boolean redirectToACS() {
		return !Strings.isNullOrEmpty(acsUrl);
	}
}
