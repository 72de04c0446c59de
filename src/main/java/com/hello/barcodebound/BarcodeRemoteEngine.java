package com.hello.barcodebound;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Static, blocking SOAP 1.1 calls to .NET web services. Each returns the response text, or "出错"
 * when the call fails or yields no response. A reply that is literally "出错" therefore cannot be
 * told apart from a failure. The calls do network I/O and must run off the UI thread.
 */
public class BarcodeRemoteEngine {
	/**
	 * ksoap2 renders an empty complex value as "anyType{}". This maps that text to "" and passes
	 * any other text through unchanged. in_str must not be null.
	 */
	private static  String getSoapString(String in_str){
		return (in_str.contentEquals("anyType{}"))?"":in_str;
	}
	
	public static String queryAntiFakeBarCode(String in_code){
		// Failure sentinel. It is also what is returned when the call succeeds but getResponse()
		// is null.
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://barcodequery.example/codeservice/","QueryCode");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);

		 // The property name must match the service's parameter name exactly, because the server
		 // binds arguments by name, not by order.
		 request.addProperty("in_code",in_code);
		 
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 // No id/root adornments, and with implicitTypes no xsi:type attributes, so parameters go
		 // out as bare elements.
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.barcodequery.example/CodeService.asmx");
		 // debug must be true for requestDump and responseDump to be filled, and the Log.d calls
		 // below read both.
		 androidHttpTransport.debug = true;  
		 // Call the WebService 
		 try   {  
		     // The SOAPAction is the request namespace plus the method name, as .NET .asmx
		     // services expect. It must change together with the SoapObject above.
		     androidHttpTransport.call("http://barcodequery.example/codeservice/QueryCode", envelope);  
		     Log.d ("queryAntiFakeBarCode require", androidHttpTransport.requestDump);  
		     Log.d("queryAntiFakeBarCode Response" ,androidHttpTransport.responseDump);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
	
	/**
	 * Company lookup reuses the ProductCodeQuery service, selected by in_type 2.
	 */
	public static  String queryCompany(String in_code){		
		return queryProductCode(2,in_code);
	}
	
	public static String queryOutDate(String in_date)
	{	
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://barcodequery.example/codeservice/","QueryOutDate");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		 // The date is sent under the name in_code, not in_date. The service sees only the
		 // property name, never the Java parameter name.
		 request.addProperty("in_code",in_date);
		 
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.barcodequery.example/CodeService.asmx");
		 androidHttpTransport.debug = true;  
		 // Call the WebService 
		 try   {  
		     androidHttpTransport.call("http://barcodequery.example/codeservice/QueryOutDate", envelope);  
		     Log.d ("queryOutDate require", androidHttpTransport.requestDump);  
		     Log.d("queryOutDate Response" ,androidHttpTransport.responseDump);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
	
	public static String query_area_code(String in_code)
	{
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://barcodequery.example/codeservice/","GetCityNameByTelCode");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);

		 // This method's parameter is named in_telcode. Each method here uses its own name, so
		 // names cannot be copied between methods.
		 request.addProperty("in_telcode",in_code);
		 
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.barcodequery.example/CodeService.asmx");
		 androidHttpTransport.debug = true;  
		 // Call the WebService 
		 try   {  
		     androidHttpTransport.call("http://barcodequery.example/codeservice/GetCityNameByTelCode", envelope);  
		     Log.d ("query_area_code require", androidHttpTransport.requestDump);  
		     Log.d("query_area_code Response" ,androidHttpTransport.responseDump);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();	    	     		    	     
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
	
	public static String query_post_code(String in_code)
	{
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://barcodequery.example/codeservice/","QueryPostCodeMethod");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);

		 request.addProperty("in_postcode",in_code);
		 
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.barcodequery.example/CodeService.asmx");
		 androidHttpTransport.debug = true;  
		 // Call the WebService 
		 try   {  
		     androidHttpTransport.call("http://barcodequery.example/codeservice/QueryPostCodeMethod", envelope);  
		     Log.d ("query_post_code require", androidHttpTransport.requestDump);  
		     Log.d("query_post_code Response" ,androidHttpTransport.responseDump);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();	    	     		    	     
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
	
	public static String query_id_card(String in_code)
	{
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://barcodequery.example/codeservice/","QueryIDCardsMethod");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		 //添加参数
		 request.addProperty("in_idcards",in_code);		 
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.barcodequery.example/CodeService.asmx");
		 // debug is off and nothing is logged. requestDump and responseDump stay unset without
		 // debug, so enable it before logging them.
		 androidHttpTransport.debug = false;  
		 // Call the WebService 
		 try   {  
		     androidHttpTransport.call("http://barcodequery.example/codeservice/QueryIDCardsMethod", envelope);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();	    	     		    	     
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
	
	public static String query_book_isbn(String in_code)
	{
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://barcodequery.example/codeservice/","QueryBookISBN");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		 //添加参数
		 request.addProperty("in_isdn",in_code);		 
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.barcodequery.example/CodeService.asmx");
		 androidHttpTransport.debug = true;  
		 // Call the WebService 
		 try   {  
		     androidHttpTransport.call("http://barcodequery.example/codeservice/QueryBookISBN", envelope);  
		     Log.d ("query_book_isbn require", androidHttpTransport.requestDump);  
		     Log.d("query_book_isbn Response" ,androidHttpTransport.responseDump);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();	    	     		    	     
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
	
	public static String query_goods_code(String in_code)
	{
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://barcodequery.example/codeservice/","QueryGoodsBarCode");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		 //添加参数
		 request.addProperty("in_barcode",in_code);		 
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.barcodequery.example/CodeService.asmx");
		 androidHttpTransport.debug = true;  
		 // Call the WebService 
		 try   {  
		     androidHttpTransport.call("http://barcodequery.example/codeservice/QueryGoodsBarCode", envelope);  
		     Log.d ("query_goods_code require", androidHttpTransport.requestDump);  
		     Log.d("query_goods_code Response" ,androidHttpTransport.responseDump);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();	    	     		    	     
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
	
	/**
	 * Logistics lookup on a separate host and namespace. in_code, in_companyid and in_moblie are
	 * sent with those exact names. The endpoint URL carries ?op=QueryLogMethod, while the
	 * SOAPAction uses the logistics namespace.
	 */
	public static String query_wl_code(String in_code,String in_qy_no,String in_phoneNO)
	{
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://www.logistics.example/","QueryLogMethod");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		 //添加参数
		 request.addProperty("in_code",in_code);
		 request.addProperty("in_companyid",in_qy_no);
		 request.addProperty("in_moblie",in_phoneNO);		 
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://203.0.113.10/port/QueryLogistics.asmx?op=QueryLogMethod");
		 // Debug is off here, so no request or response dumps are kept.
		 androidHttpTransport.debug = false;  
		 // Call the WebService 
		 try   {  
		     androidHttpTransport.call("http://www.logistics.example/QueryLogMethod", envelope);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();	    	     		    	     
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
	
	public static String queryGoodsPrice(String in_code)
	{
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://barcodequery.example/codeservice/","QueryGoodsPrice");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		 //添加参数
		 request.addProperty("in_barcode",in_code);		 
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.barcodequery.example/CodeService.asmx");
		 androidHttpTransport.debug = true;  
		 // Call the WebService 
		 try   {  
		     androidHttpTransport.call("http://barcodequery.example/codeservice/QueryGoodsPrice", envelope);  
		     Log.d ("QueryGoodsPrice require", androidHttpTransport.requestDump);  
		     Log.d("QueryGoodsPrice Response" ,androidHttpTransport.responseDump);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();	    	     		    	     
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
	
	
	
	public static String queryProductCode(int in_type,String in_code)
	{
		String returnStr ="出错";
		// Create request  
		 SoapObject request = new SoapObject ("http://tempuri.org/","ProductCodeQuery");
		 // Create envelope 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		 //添加参数
		 request.addProperty("in_code",in_code);
		 // in_type is added as an int. With implicitTypes it goes out without an xsi:type
		 // attribute, as plain text.
		 request.addProperty("in_type",in_type);
		 envelope.bodyOut = request;  
		 //You will need to set dotNet property of SoapSerializationEnvelope  
		 //to true if you communicating with .NET WebService  
		 envelope.dotNet = true;  
		 
		 envelope.setOutputSoapObject(request);
		 envelope.setAddAdornments(false);  
		 envelope.implicitTypes = true;  
		 // Create HTTP call object 
		 HttpTransportSE androidHttpTransport = new HttpTransportSE("http://203.0.113.10/ProductWebService/productcode.asmx");
		 androidHttpTransport.debug = true;  
		 // Call the WebService 
		 try   {  
		     androidHttpTransport.call("http://tempuri.org/ProductCodeQuery", envelope);  
		     Log.d ("queryProductCode require", androidHttpTransport.requestDump);  
		     Log.d("queryProductCode Response" ,androidHttpTransport.responseDump);  
	 
		     // Get the SoapResult from the envelope body.
		     if(envelope.getResponse()!= null)
		     {
		    	 returnStr = envelope.getResponse().toString();	    	     		    	     
		     }		     
		 }   catch  (Exception e )   {  
		     e.printStackTrace ();
		     returnStr ="出错";
		 }
		return returnStr;
	}
}
