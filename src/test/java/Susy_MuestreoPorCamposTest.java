import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Susy_MuestreoPorCamposTest {

    /**
     * A fresh folder per test lets each call create test.csv without name collisions.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    // Todos sus campos caen fuera de los bins (negativos y demasiado grandes).
    private static final String FUERA = "0,-20,-20,-20,-20,50,50,50,50\n";

    // Clase 1 vota con el valor 1 en cada campo (dos veces), clase 0 con 0.5;
    // FUERA llena tambien la posicion 400001, que el test no debe contar.
    private static final String TRAIN =
        "1,1,1,1,1,1,1,1,1\n"
        + "1,1,1,1,1,1,1,1,1\n"
        + "0,0.5,0.5,0.5,0.5,0.5,0.5,0.5,0.5\n"
        + FUERA;

    private String ejecuta(String train, String test) throws Exception {
        File ficheroTest = carpeta.newFile("test.csv");
        Files.writeString(ficheroTest.toPath(), test);
        String ficheroTrain = new File(carpeta.getRoot(), "train.csv").getPath();
        // When train is null no file is written, yet its path still goes to main, so the
        // missing-training-file branch runs.
        if (train != null) {
            Files.writeString(new File(ficheroTrain).toPath(), train);
        }
        PrintStream original = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        // Autoflush keeps every println in salida before it is read, and the same UTF-8 encoding
        // decodes it below.
        System.setOut(new PrintStream(salida, true, "UTF-8"));
        try {
            Susy_MuestreoPorCampos.main(new String[] {ficheroTrain, ficheroTest.getPath()});
        } finally {
            System.setOut(original);
        }
        return salida.toString("UTF-8");
    }

    private static void contiene(String salida, String esperado) {
        assertTrue("Falta \"" + esperado + "\" en:\n" + salida, salida.contains(esperado));
    }

    @Test
    public void entrenaYClasifica() throws Exception {
        String salida = ejecuta(TRAIN,
            "1,1,1,1,1,1,1,1,1\n"                 // acierto de la clase 1
            + "0,0.5,0.5,0.5,0.5,0.5,0.5,0.5,0.5\n" // acierto de la clase 0
            + "0,1,1,1,1,1,1,1,1\n"               // fallo
            // campo 3 vota 0 (1.00), campo 6 vota 1 (0.90): solo el escalado
            // de la clase 0 (1.00 * 2058398 / 2441602 < 0.90) la da a la clase 1
            + "1,-20,-20,0.5,-20,-20,1,-20,-20\n"
            // el campo 8 cae en un bin sin votos: no vota, los demas dan la clase 1
            + "1,1,1,1,1,1,1,1,0.7\n");
        // The FUERA line is read too, so training reports 4 records.
        contiene(salida, "train.csv: 4.0");
        contiene(salida, "Total aciertos = 4.0");
        contiene(salida, "Total fallos = 1.0");
        contiene(salida, "Asignados sin fundamento = 0.0");
        contiene(salida, "Registros leidos fichero de test ");
        contiene(salida, "test.csv: 5.0");
    }

    @Test
    public void camposFueraDeLosBinsQuedanSinFundamento() throws Exception {
        String salida = ejecuta(TRAIN, FUERA);
        contiene(salida, "Total aciertos = 0.0");
        contiene(salida, "Total fallos = 0.0");
        contiene(salida, "Asignados sin fundamento = 1.0");
    }

    @Test
    public void sinFicheroDeEntrenamientoSigueConElTest() throws Exception {
        // With no training votes, both records, the valid one included, count as unfounded.
        String salida = ejecuta(null, "1,1,1,1,1,1,1,1,1\n" + FUERA);
        contiene(salida, "Excepcion leyendo fichero " + new File(carpeta.getRoot(), "train.csv").getPath()
            + ": java.io.FileNotFoundException");
        contiene(salida, "Total aciertos = 0.0");
        contiene(salida, "Asignados sin fundamento = 2.0");
        contiene(salida, "test.csv: 2.0");
    }
}
