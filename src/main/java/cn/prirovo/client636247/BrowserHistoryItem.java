/*
 * Holds one browser history entry: its URL plus two flags fixed together by the constructor.
 */
package cn.prirovo.client636247;

public class BrowserHistoryItem {
	public String Url="";
	public boolean IsFirst=false;
	public boolean IsOrgURL=false;
	
	public BrowserHistoryItem(String url,boolean isfirst,boolean isorgurl){
		Url=url;
		IsFirst=isfirst;
		IsOrgURL=isorgurl;
	}
	
}
