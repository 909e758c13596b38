import com.cyrebex.Bradesco;
import java.text.SimpleDateFormat;

/**
 * Creates one Bradesco boleto and prints what a slip shows. Run after the build with
 * java -cp target/classes exemplo/Exemplo.java
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        Bradesco boleto = new Bradesco(9, 1234, "5", 6789, "0", 123, 123.45, new SimpleDateFormat("dd/MM/yyyy").parse("01/12/2024"));
        System.out.println("Codigo de barras:            " + boleto.getCodigoDeBarras());
        System.out.println("Linha digitavel:             " + boleto.getLinhaDigitavel());
        System.out.println("Nosso numero:                " + boleto.getNossoNumero());
        System.out.println("Agencia / codigo do cedente: " + boleto.getAgenciaCodigoCedente());
    }
}
