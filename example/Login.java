// The library's example caller: signs a user in and prints the username and the access token.
// Run: java -cp "target/classes:target/dependency/*:example" example/Login.java ORG_ID USERNAME PASSWORD

import com.fennebex.InvalidCredentialsException;
import com.fennebex.User;
import com.fennebex.services.core.FenneBex;

public class Login {

    public static void main(String[] args) throws Exception {
        FenneBex fenneBex = new FenneBex(args[0]);
        try {
            User user = fenneBex.authenticate(args[1], args[2]);
            System.out.println(user.getUsername());
            System.out.println(fenneBex.getToken());
        } catch (InvalidCredentialsException e) {
            System.out.println(e.getMessage());
        }
    }
}
