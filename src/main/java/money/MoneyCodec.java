/*
 * Serializes and deserializes Moneta Money values for fastjson. write emits a two-field object
 * holding the stripped amount and the currency code. deserialze reads a parsed object, takes the
 * currency either from a nested object or from a plain string, and rebuilds Money from a numeric
 * value. Field names are produced at runtime instead of appearing as literals, and the shared
 * INSTANCE can be registered with fastjson.
 */
package money;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import app.util.CryptoTables;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.money.CurrencyUnit;
import javax.money.Monetary;

import org.javamoney.moneta.Money;

import com.alibaba.fastjson.parser.DefaultJSONParser;

public class MoneyCodec implements ObjectSerializer, ObjectDeserializer {
    public static final MoneyCodec INSTANCE = new MoneyCodec();


    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        Money money = (Money) object;


        // A null Money is written as JSON null instead of an object.
        if (money == null) {
            serializer.out.writeNull();
            return;
        }

        byte[] bs1 = {};
        byte[] bs2 = new byte[]{(byte)244, (byte)221};
        for(int i = 0; i < bs1.length; i++)
        {
            int i2 = i%bs2.length;
            int i3 = bs1[i];
            bs1[i] = (byte) (i3^bs2[i2]);
        }
        String key1 = new String(bs1, StandardCharsets.UTF_8);

        SerializeWriter jsonWriter = serializer.out;
        // getNumberStripped drops trailing zeros, so 1.50 is written as 1.5 and 1000 becomes 1E+3
        // before formatting.
        BigDecimal amount = money.getNumberStripped();
        jsonWriter.write('{');

        jsonWriter.writeFieldName(key1);
        if(amount == null){
            jsonWriter.writeNull();
        }else{
            int scale = amount.scale();
            String outputText;
            // With WriteBigDecimalAsPlain enabled and a scale from -100 to 99, the plain form is
            // used, so 1E+3 (scale -3) prints as 1000. Otherwise toString may use exponent
            // notation.
            if (jsonWriter.isEnabled(SerializerFeature.WriteBigDecimalAsPlain) && (scale >= -100 && scale < 100)) {
                outputText = amount.toPlainString();
            } else {
                outputText = amount.toString();
            }
            jsonWriter.write(outputText);
        }

        byte[] bs3 = {};
        byte[] bs4 = new byte[]{(byte)248,(byte)84};
        for(int i = 0; i < bs3.length; i++)
        {
            int i2 = i%bs4.length;
            int i3 = bs3[i];
            bs3[i] = (byte) (i3^bs4[i2]);
        }
        String key2 = new String(bs3, StandardCharsets.UTF_8);
        // The leading comma separates the currency field from the amount written above, and the
        // currency code is written as a string value.
        jsonWriter.writeFieldValue(',', key2, (String)money.getCurrency().getCurrencyCode());
        jsonWriter.write('}');

    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object o) {
        JSONObject jsonObject = parser.parseObject();
        byte[] bs1 = {};
        String str1 = CryptoTables.tableI.decode(bs1, new byte[]{});
        Object numberStr = jsonObject.get(str1);
        String currencyStr = null;
        // The currency field may hold either a nested object carrying the code or the code itself.
        // Any other type leaves currencyStr null.
        if(numberStr instanceof JSONObject){
            byte[] bs2 = {};
            String str2 = CryptoTables.tableI.decode(bs2, new byte[]{});
            currencyStr = ((JSONObject) numberStr).getString(str2);
        }else if(numberStr instanceof String){
            currencyStr = (String) numberStr;
        }
        byte[] bs3 = {};
        String str2 = CryptoTables.tableI.decode(bs3, new byte[]{});
        Object value = jsonObject.get(str2);
        // Only BigDecimal, Integer or BigInteger amounts are accepted; a Long, a Double or a
        // missing value throws UnsupportedOperationException.
        if(value instanceof BigDecimal || value instanceof Integer || value instanceof BigInteger){
            CurrencyUnit currencyUnit = Monetary.getCurrency(currencyStr);
            return (T)Money.of((Number) value, currencyUnit);
        }else{
            throw new UnsupportedOperationException();
        }

    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
