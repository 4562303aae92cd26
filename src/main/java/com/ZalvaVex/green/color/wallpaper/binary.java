package com.ZalvaVex.green.color.wallpaper;

/**
 * Parsed fields stay 0 or "" when the line is rejected. greenwood is 0 only in that case, because
 * the parsed path raises it to at least 1.
 */
public class binary {
	long ruins;
	long jackpot;
	long operations;
	long exist;
	long greenwood;
	long vivian;
	String acarya;
	String hercules;
	
	// Parses a comma separated config line; anything shorter or malformed yields zeros and empty strings
	public binary(String s)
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
			ruins = Long.parseLong(args[0].replace(" ","" ));
		 	jackpot = Long.parseLong(args[1].replace(" ","" ));
		 	operations = Long.parseLong(args[2].replace(" ","" ));
		 	exist = Long.parseLong(args[3].replace(" ","" ));
		 	greenwood = Long.parseLong(args[4].replace(" ","" ));
		 	if(greenwood < 1 ) greenwood = 1;
		 	vivian = Long.parseLong(args[5].replace(" ", ""));
		 	// acarya is lowercased but hercules keeps its case.
		 	acarya = args[6].replace(" ","").toLowerCase();
			hercules = args[7].replace(" ","");
		}
		else{
			ruins = 0;
	    	jackpot = 0;
	    	operations = 0;
	    	exist = 0;
	    	greenwood = 0;
	    	vivian = 0;
	    	acarya = "";
	    	hercules = "";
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
