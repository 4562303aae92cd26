package com.ZalvaVex.green.color.wallpaper;

/**
 * Parsed fields stay 0 or "" when the line is rejected. frequency is 0 only in that case, because
 * the parsed path raises it to at least 1.
 */
public class AdConfigLine {
	long maxShowsPerDay;
	long delay;
	long maxClicksPerDay;
	long skippedRequests;
	long frequency;
	long maxDraw;
	String network;
	String adId;
	
	// Parses a comma separated config line; anything shorter or malformed yields zeros and empty strings
	public AdConfigLine(String s)
	{
		// Every field has its spaces stripped before use, so " 12" parses as 12.
		String args[] = s.split(",");
		// Needs at least eight fields, the first six of them numbers.
		if(args.length > 7
				
				&& isNumeric(args[0].replace(" ","")) 
				&& isNumeric(args[1].replace(" ",""))
				&& isNumeric(args[2].replace(" ","")) 
				&& isNumeric(args[3].replace(" ","")) 
				&& isNumeric(args[4].replace(" ","")) 
				&& isNumeric(args[5].replace(" ","")) 
				
		  ){
			maxShowsPerDay = Long.parseLong(args[0].replace(" ","" ));
		 	delay = Long.parseLong(args[1].replace(" ","" ));
		 	maxClicksPerDay = Long.parseLong(args[2].replace(" ","" ));
		 	skippedRequests = Long.parseLong(args[3].replace(" ","" ));
		 	frequency = Long.parseLong(args[4].replace(" ","" ));
		 	if(frequency < 1 ) frequency = 1;
		 	maxDraw = Long.parseLong(args[5].replace(" ", ""));
		 	// network is lowercased but adId keeps its case.
		 	network = args[6].replace(" ","").toLowerCase();
			adId = args[7].replace(" ","");
		}
		else{
			maxShowsPerDay = 0;
	    	delay = 0;
	    	maxClicksPerDay = 0;
	    	skippedRequests = 0;
	    	frequency = 0;
	    	maxDraw = 0;
	    	network = "";
	    	adId = "";
		}
		
	}
	
	/**
	 * Accepts exactly what Long.parseLong accepts, so "-3" passes and "3.0" or "" do not.
	 */
	public boolean isNumeric(String str)  
	{  
	  try  
	  {  
	    Long.parseLong(str);  
	  }  
	  catch(NumberFormatException nfe)  
	  {  
	    return false;  
	  }  
	  return true;  
	}
}
